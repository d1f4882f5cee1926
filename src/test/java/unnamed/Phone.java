package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in headless MicroEmulator, once a JVM, and drives its screens as a user
 * would.
 */
final class Phone {
    /**
     * Static, so every test class in the JVM drives the same MIDlet.
     */
    static NotesMIDlet midlet;

    static Display display;

    /**
     * Synchronized so that the emulator is started only once.
     */
    static synchronized NavigationScreen start() throws Exception {
        if (midlet == null) {
            // Headless.main returns before the MIDlet is current, so the loop polls for it, at
            // most 400 × 25 ms = 10 s.
            Headless.main(new String[] {"--usesystemclassloader", "unnamed.NotesMIDlet"});
            for (int i = 0; (i < 400) && (midlet == null); i++) {
                MIDlet current = MIDletBridge.getCurrentMIDlet();
                if (current instanceof NotesMIDlet) {
                    midlet = (NotesMIDlet) current;
                } else {
                    Thread.sleep(25);
                }
            }
            display = Display.getDisplay(midlet);
        }
        // Every call waits for the first screen and returns it.
        return (NavigationScreen) await(shown -> shown instanceof NavigationScreen);
    }

    /** Waits until such a screen shows, for screens that a background thread shows. */
    static Displayable await(Predicate<Displayable> expected) throws Exception {
        // Each round settles first. After 10 s it gives up and returns whatever shows, and the
        // caller's cast or assert then fails.
        for (int i = 0; (i < 400) && !expected.test(settle()); i++) {
            Thread.sleep(25);
        }
        return settle();
    }

    /** Waits until the screen changes asked so far are made; returns the current screen. */
    static Displayable settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so once it has run, earlier
        // setCurrent calls are done.
        display.callSerially(done::countDown);
        // Fails the test if the event thread is stuck for 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return display.getCurrent();
    }

    static Displayable press(Command c) throws Exception {
        // Calls the listener directly from the test thread, then settles, since the listener may
        // change screens through the queue.
        Displayable current = settle();
        ((CommandListener) current).commandAction(c, current);
        return settle();
    }

    /** Types into the text field at that place of the current form. */
    static void type(int item, String text) throws Exception {
        BaseForm form = (BaseForm) settle();
        ((TextField) form.get(item)).setString(text);
        // Setting a string from code does not call itemStateChanged in MIDP, so the form is told
        // explicitly.
        form.itemStateChanged(form.get(item));
    }

    static Displayable select(int index) throws Exception {
        List list = (List) settle();
        // Selecting and then SELECT_COMMAND is what choosing an item of an implicit list does.
        list.setSelectedIndex(index, true);
        return press(List.SELECT_COMMAND);
    }

    /** Fills the New database form and OK; returns what shows. */
    static Displayable create(String name, String password, String confirm) throws Exception {
        start();
        press(AppResources.newCommand);
        type(0, name);
        type(1, password);
        type(2, confirm);
        return press(AppResources.okCommand);
    }

    /** Creates a database through the New form and the hints that follow; returns its list. */
    static NoteListScreen create(String name, String password) throws Exception {
        Displayable screen = create(name, password, password);
        // Goes through up to three hint screens with OK.
        for (int i = 0; (i < 3) && !(screen instanceof NoteListScreen); i++) {
            screen = press(AppResources.okCommand);
        }
        return (NoteListScreen) screen;
    }

    /** Saves and closes the open database; returns the first screen. */
    static NavigationScreen close() throws Exception {
        press(AppResources.closeCommand);
        return start();
    }

    /** Selects the database in the first screen and types its password; returns what shows. */
    static Displayable open(String name, String password) throws Exception {
        NavigationScreen list = start();
        // A name that is missing gives -1, and setSelectedIndex then throws.
        select(list.indexOf(name));
        type(1, password);
        return press(AppResources.okCommand);
    }

    /** Adds a record with these values to the open database; returns its list. */
    static NoteListScreen add(String... values) throws Exception {
        press(AppResources.newCommand);
        for (int i = 0; i < values.length; i++) {
            type(i, values[i]);
        }
        return (NoteListScreen) press(AppResources.okCommand);
    }

    /** The bytes of all records of the store, as text. */
    static String raw(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        StringBuilder text = new StringBuilder();
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
            // ISO-8859-1 turns each byte into one char, so any record can be searched as text.
            text.append(new String(e.nextRecord(), "ISO-8859-1")).append('\n');
        }
        store.closeRecordStore();
        return text.toString();
    }

    static String[] entries(List list) {
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = list.getString(i);
        }
        return texts;
    }

    static String text(Displayable alert) {
        // Alert screens here are Forms whose first item is a StringItem holding the message.
        return ((javax.microedition.lcdui.StringItem) ((Form) alert).get(0)).getText();
    }
}
