/*
 * Drives the whole MIDlet through the Phone helper to test database handling: listing, creating,
 * opening, closing, changing the password, deleting and saving on destroy. The tests share one
 * running MIDlet per JVM, so each test uses its own store name and returns to the database list
 * before it ends. Raw store bytes read through Phone.raw show whether records were written
 * enciphered or as plain text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class DatabaseTest {
    @Test
    public void listsDatabasesInOrderAlsoAfterRestart() throws Exception {
        Phone.create("pear", "pw");
        Phone.close();
        Phone.create("apple", "pw");
        String[] names = Phone.entries(Phone.close());

        // Both databases must appear in sorted order, and a freshly built first screen must list
        // the same names, as it would after a restart.
        String[] sorted = names.clone();
        Arrays.sort(sorted);
        assertArrayEquals(sorted, names);
        assertTrue(Arrays.asList(names).containsAll(Arrays.asList("apple", "pear")));
        assertArrayEquals(names, Phone.entries(new NavigationScreen(Phone.midlet)));
    }

    @Test
    public void createAsksForLabelsAndRefusesMismatchAndTakenNames() throws Exception {
        // Different password and confirmation raise an alert; OK returns to the form and Cancel to
        // the list, which must not contain the name.
        assertTrue(Phone.text(Phone.create("plum", "one", "two")).contains("do not match"));
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.cancelCommand);
        assertEquals(-1, Phone.start().indexOf("plum"));

        // Matching passwords lead to a hint about labels, then the common labels form, then the
        // empty record list.
        assertTrue(Phone.text(Phone.create("plum", "one", "one")).contains("labels"));
        assertTrue(Phone.press(AppResources.okCommand) instanceof CommonLabelsForm);
        assertTrue(Phone.press(AppResources.okCommand) instanceof NoteListScreen);
        Phone.close();

        assertTrue(Phone.text(Phone.create("plum", "x", "x")).contains("already used"));
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.cancelCommand);

        // An empty password brings an extra warning before the labels hint, so two more OKs are
        // needed to reach the list; its records are then stored readable.
        assertTrue(Phone.text(Phone.create("open plum", "", "")).contains("WITHOUT any encryption"));
        assertTrue(Phone.text(Phone.press(AppResources.okCommand)).contains("labels"));
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.okCommand);
        Phone.add("visible key", "visible value");
        Phone.close();
        assertTrue(Phone.raw("open plum").contains("visible value"));
    }

    @Test
    public void opensWithItsPasswordOnly() throws Exception {
        Phone.create("fig", "secret");
        Phone.add("door", "1234");
        Phone.close();
        String stored = Phone.raw("fig");

        // A wrong password must leave the stored bytes untouched.
        assertTrue(Phone.text(Phone.open("fig", "wrong")).contains("not possible to read"));
        assertEquals(stored, Phone.raw("fig"));
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.cancelCommand);

        NoteListScreen list = (NoteListScreen) Phone.open("fig", "secret");
        // Each entry shows key and value joined by a newline.
        assertArrayEquals(new String[] {"door\n1234"}, Phone.entries(list));
        Phone.close();

        Phone.create("open fig", "");
        Phone.close();
        // An unencrypted database warns again on every open, and OK goes on to its list.
        assertTrue(Phone.text(Phone.open("open fig", "")).contains("WITHOUT any encryption"));
        assertTrue(Phone.press(AppResources.okCommand) instanceof NoteListScreen);
        Phone.close();
    }

    @Test
    public void closeSavesEncryptedRecords() throws Exception {
        Phone.create("kiwi", "secret");
        Phone.add("bank", "pin 4321");
        Phone.add("alarm", "code 99");
        Phone.close();

        String stored = Phone.raw("kiwi");
        // Neither the key nor the value may appear in the stored bytes.
        assertFalse(stored.contains("pin 4321"));
        assertFalse(stored.contains("alarm"));
        NoteListScreen list = (NoteListScreen) Phone.open("kiwi", "secret");
        // On reopening, the records come back sorted by key, not in the order they were added.
        assertArrayEquals(new String[] {"alarm\ncode 99", "bank\npin 4321"}, Phone.entries(list));
        Phone.close();
    }

    @Test
    public void changesThePassword() throws Exception {
        Phone.create("lime", "old");
        Phone.add("mail", "inbox");
        Phone.press(AppResources.passwordCommand);
        // Field 0 takes the new password and field 1 its confirmation; after the mismatch alert,
        // the form keeps field 0, so only field 1 is typed again.
        Phone.type(0, "new");
        Phone.type(1, "other");
        assertTrue(Phone.text(Phone.press(AppResources.okCommand)).contains("do not match"));
        Phone.press(AppResources.okCommand);
        Phone.type(1, "new");
        assertTrue(Phone.press(AppResources.okCommand) instanceof NoteListScreen);
        Phone.close();

        assertTrue(Phone.text(Phone.open("lime", "old")).contains("not possible to read"));
        Phone.press(AppResources.okCommand);
        Phone.press(AppResources.cancelCommand);
        Phone.open("lime", "new");
        Phone.press(AppResources.passwordCommand);
        // With both fields empty the password is removed, which brings the warning about no
        // encryption before saving.
        Phone.type(0, "");
        assertTrue(Phone.text(Phone.press(AppResources.okCommand)).contains("WITHOUT any encryption"));
        Phone.press(AppResources.okCommand);
        Phone.close();

        assertTrue(Phone.raw("lime").contains("inbox"));
        // Opening with the empty password shows the warning alert before the list.
        assertTrue(Phone.open("lime", "") instanceof Alert);
        assertTrue(Phone.press(AppResources.okCommand) instanceof NoteListScreen);
        Phone.close();
    }

    @Test
    public void deleteAsksForThePassword() throws Exception {
        Phone.create("date", "secret");
        Phone.press(AppResources.deleteCommand);
        Phone.type(1, "wrong");
        // A wrong password shows an alert, and OK returns to the confirmation, where No leaves the
        // database and its store in place.
        assertTrue(Phone.text(Phone.press(AppResources.yesCommand)).contains("wrong"));
        Phone.press(AppResources.okCommand);
        assertTrue(Phone.press(AppResources.noCommand) instanceof NoteListScreen);
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("date"));

        Phone.press(AppResources.deleteCommand);
        Phone.type(1, "secret");
        NavigationScreen list = (NavigationScreen) Phone.press(AppResources.yesCommand);
        assertEquals(-1, list.indexOf("date"));
        String[] stores = RecordStore.listRecordStores();
        // RecordStore.listRecordStores returns null when no store is left, so the check allows for
        // that.
        assertFalse(stores != null && Arrays.asList(stores).contains("date"));
    }

    @Test
    public void destroySavesTheOpenDatabase() throws Exception {
        Phone.create("melon", "secret");
        Phone.add("locker", "17");
        // Destroying the MIDlet must save the open database; it is then read back directly,
        // without the screens.
        Phone.midlet.destroyApp(true);

        RecordDatabase database = RecordDatabase.openDatabase("melon", "secret");
        assertEquals(1, database.getRecordCount());
        assertEquals("17", database.getRecord(0).getValue(1));
        assertTrue(database.save());
        // Later tests call Phone.start, which waits for a NavigationScreen, so the display is set
        // back to one.
        Phone.display.setCurrent(new NavigationScreen(Phone.midlet));
    }
}
