/*
 * Integration test of cable backup and restore. The phone's serial port is a loopback server
 * socket whose port number is placed in microedition.commports, and the test accepts connections
 * on it in the role of the computer's terminal. The Phone helper drives screens by pressing
 * commands and waiting for displayables. All tests share one server socket, so each accept must
 * pair with exactly one backup or restore started on the phone side.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The test plays the PC's terminal on a loopback port, the phone's serial port.
 */
public class CableTest {
    private static ServerSocket terminal;

    @BeforeClass
    public static void listen() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 fits the single connection
        // each sync makes.
        terminal = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A ten-second accept timeout stops a test from hanging when the phone side never
        // connects.
        terminal.setSoTimeout(10000);
        // The ports are read from this property, so it must be set before any test opens the
        // Synchronize form.
        System.setProperty("microedition.commports", String.valueOf(terminal.getLocalPort()));
    }

    @AfterClass
    public static void stop() throws Exception {
        terminal.close();
    }

    /** Chooses that entry of the Synchronize form and OK. */
    private static void sync(int entry) throws Exception {
        Phone.press(AppResources.backupCommand);
        // The form's second item holds the connection choices. Entry 0 is backup and entry 1 is
        // restore, as listsTheCablePorts checks.
        SyncForm form = (SyncForm) Phone.await(shown -> shown instanceof SyncForm);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(entry, true);
        Phone.press(AppResources.okCommand);
    }

    /** Takes a backup of the open database as the terminal captures it. */
    private static String backup() throws Exception {
        sync(0);
        try (Socket pc = terminal.accept()) {
            // The phone waits for a character before it sends. The terminal writes one character,
            // then reads until the phone closes the stream.
            assertTrue(Phone.text(Phone.settle()).contains("Push a character"));
            pc.getOutputStream().write('x');
            InputStream in = pc.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1; c = in.read()) {
                text.write(c);
            }
            assertTrue(Phone.await(shown -> shown instanceof NoteListScreen) instanceof NoteListScreen);
            // The dump is read as ASCII; backsUpAndRestoresIntoAnOpenedDatabase checks that it is
            // lowercase hex.
            return text.toString("US-ASCII");
        }
    }

    /** Sends that text to the open database's restore and ends the line; returns what shows. */
    private static Displayable restore(String text) throws Exception {
        sync(1);
        try (Socket pc = terminal.accept()) {
            // Closing the socket at the end of the try block ends the input that the restore
            // reads.
            pc.getOutputStream().write(text.getBytes("US-ASCII"));
        }
        // Waits for either the list, on success, or the unreadable-database alert, on failure.
        return Phone.await(shown -> (shown instanceof NoteListScreen)
                || Phone.text(shown).contains("not possible to read"));
    }

    @Test
    public void listsTheCablePorts() throws Exception {
        Phone.create("ports", "pw");
        Phone.press(AppResources.backupCommand);
        SyncForm form = (SyncForm) Phone.await(shown -> shown instanceof SyncForm);
        ChoiceGroup choice = (ChoiceGroup) form.get(1);
        String port = System.getProperty("microedition.commports");
        // A single cable port gives exactly two entries, one backup and one restore.
        assertEquals(2, choice.size());
        assertEquals("Backup via cable " + port, choice.getString(0));
        assertEquals("Restore via cable " + port, choice.getString(1));
        assertTrue(Phone.press(AppResources.backCommand) instanceof NoteListScreen);
        Phone.close();
    }

    @Test
    public void backsUpAndRestoresIntoAnOpenedDatabase() throws Exception {
        Phone.create("source", "pw");
        Phone.add("bank", "1234");
        Phone.add("alarm", "99");
        String dump = backup();
        assertTrue(dump.matches("[0-9a-f]+"));
        Phone.close();

        Phone.create("target", "pw");
        Phone.add("door", "5");
        Phone.close();
        Phone.open("target", "pw");
        // The dump is split by a line break at character 40 to check that restore joins lines. The
        // result holds the backed-up records plus the target's own record, in key order.
        NoteListScreen list = (NoteListScreen) restore(dump.substring(0, 40) + "\r\n" + dump.substring(40) + "\r\n");
        String[] merged = {"alarm\n99", "bank\n1234", "door\n5"};
        assertArrayEquals(merged, Phone.entries(list));
        Phone.close();
        // Reopening the database shows that the merged records were saved.
        assertArrayEquals(merged, Phone.entries((NoteListScreen) Phone.open("target", "pw")));

        Phone.close();
        Phone.create("other", "another");
        Phone.add("kept", "1");
        // The same dump cannot be read under a different password, and plain text fails as well.
        // After both attempts the database still holds only its own record.
        assertTrue(restore(dump) instanceof Alert);
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.backCommand);
        assertTrue(restore("this is no backup") instanceof Alert);
        Phone.press(AppResources.okCommand);
        assertArrayEquals(new String[] {"kept\n1"}, Phone.entries((NoteListScreen) Phone.press(AppResources.backCommand)));
        Phone.close();
    }

    @Test
    public void noPortsDoesNotLeaveTheWaitScreen() throws Exception {
        // clearProperty returns the old value, so the finally block can put it back for the other
        // tests.
        String ports = System.clearProperty("microedition.commports");
        try {
            Phone.create("no ports", "pw");
            Phone.press(AppResources.backupCommand);
            assertTrue(Phone.await(shown -> shown instanceof SyncForm) instanceof SyncForm);
            Phone.press(AppResources.okCommand);
            // With no ports, OK leads to a "No connection" alert whose OK returns to the form.
            assertTrue(Phone.text(Phone.await(shown -> shown instanceof Alert)).contains("No connection"));
            assertTrue(Phone.press(AppResources.okCommand) instanceof SyncForm);
            Phone.press(AppResources.backCommand);
            Phone.close();
        } finally {
            System.setProperty("microedition.commports", ports);
        }
    }
}
