/*
 * Builds a store in an older record layout by hand and checks that the MIDlet opens it only with
 * the right password, that failed attempts leave its bytes unchanged, and that a successful open
 * shows a notice and rewrites the data in the current format. The second open goes straight to the
 * list, which shows that the format was converted.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LegacyTest {
    /** A record as versions before 1.7.0 stored it: key and value, enciphered by the password. */
    private static byte[] oldRecord(String key, String value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(key);
        out.writeUTF(value);
        // Each record is a key and a value written with writeUTF, then run through LongKeyCipher
        // keyed with 4711.
        return new LongKeyCipher(4711).decrypt(bytes.toByteArray());
    }

    @Test
    public void opensAnOldDatabaseAndSavesItInTheCurrentFormat() throws Exception {
        Phone.start();
        RecordStore store = RecordStore.openRecordStore("old", true);
        for (String[] pair : new String[][] {{"safe", "12-34"}, {"bike", "lock 7"}}) {
            byte[] data = oldRecord(pair[0], pair[1]);
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
        String stored = Phone.raw("old");
        // The store was added behind the first screen's back, so its list is refreshed to show it.
        Phone.start().refreshList();

        for (String wrong : new String[] {"4712", "secret"}) {
            assertTrue(Phone.text(Phone.open("old", wrong)).contains("not possible to read"));
            Phone.press(AppResources.okCommand);
            Phone.press(AppResources.cancelCommand);
        }
        assertEquals(stored, Phone.raw("old"));

        assertTrue(Phone.text(Phone.open("old", "4711")).contains("before 1.7.0"));
        String[] records = {"bike\nlock 7", "safe\n12-34"};
        assertArrayEquals(records, Phone.entries((NoteListScreen) Phone.press(AppResources.okCommand)));
        Phone.close();

        // No notice this time: the open returns the list directly, with the same records.
        assertArrayEquals(records, Phone.entries((NoteListScreen) Phone.open("old", "4711")));
        Phone.close();
    }
}
