/*
 * Tests record editing through the MIDlet's screens: adding, editing, cancelling and deleting
 * records, a record's own labels, the labels common to a database, and display settings. Each test
 * creates its own database, works on it, closes it and often reopens it to check that the changes
 * were saved. field reads back what a form shows, and Phone.type and press stand in for the user.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RecordTest {
    /**
     * Returns the text in the field at that position of the form now shown.
     */
    private static String field(int item) throws Exception {
        return ((TextField) ((BaseForm) Phone.settle()).get(item)).getString();
    }

    @Test
    public void addsRecordsInKeyOrderIgnoringCase() throws Exception {
        Phone.create("add", "pw");
        NoteModel form = (NoteModel) Phone.press(AppResources.newCommand);
        // A new record has two fields, and the second is labelled Value 1.
        assertEquals(2, form.size());
        assertEquals("Value 1", form.labelAt(1));
        assertEquals("", field(0));
        Phone.press(AppResources.cancelCommand);

        Phone.add("beta", "2");
        Phone.add("gamma", "3");
        NoteListScreen list = Phone.add("Alpha", "1");
        // Sorting ignores case, so Alpha comes before beta and gamma even though it was added
        // last.
        assertArrayEquals(new String[] {"Alpha\n1", "beta\n2", "gamma\n3"}, Phone.entries(list));
        // The selection is at index 0, where the just-added Alpha sits.
        assertEquals(0, list.getSelectedIndex());
        Phone.close();
    }

    @Test
    public void editsAndCancels() throws Exception {
        Phone.create("edit", "pw");
        Phone.add("a", "1");
        Phone.add("b", "2");
        Phone.select(0);
        assertEquals("1", field(1));
        Phone.type(0, "c");
        // Renaming the key from a to c moves the record after b.
        NoteListScreen list = (NoteListScreen) Phone.press(AppResources.okCommand);
        assertArrayEquals(new String[] {"b\n2", "c\n1"}, Phone.entries(list));

        Phone.select(0);
        Phone.type(1, "changed");
        // Cancel discards the changed value, so the list stays the same.
        Phone.press(AppResources.cancelCommand);
        assertArrayEquals(new String[] {"b\n2", "c\n1"}, Phone.entries(list));
        Phone.close();
    }

    @Test
    public void deletesAfterConfirmation() throws Exception {
        Phone.create("delete", "pw");
        Phone.add("keep", "1");
        Phone.add("drop", "2");
        Phone.close();
        Phone.open("delete", "pw");

        // Sorted by key, index 0 is drop, not keep.
        Phone.select(0);
        Phone.press(AppResources.deleteRecordCommand);
        // No returns to the record form and deletes nothing.
        assertTrue(Phone.press(AppResources.noCommand) instanceof NoteModel);
        Phone.press(AppResources.deleteRecordCommand);
        NoteListScreen list = (NoteListScreen) Phone.press(AppResources.yesCommand);
        assertArrayEquals(new String[] {"keep\n1"}, Phone.entries(list));
        Phone.close();

        // The deletion is saved, so it holds after reopening.
        assertArrayEquals(new String[] {"keep\n1"}, Phone.entries((NoteListScreen) Phone.open("delete", "pw")));
        Phone.close();
    }

    @Test
    public void keepsARecordsOwnLabels() throws Exception {
        Phone.create("labels", "pw");
        assertEquals("Key", ((NoteModel) Phone.press(AppResources.newWithLabelsCommand)).labelAt(0));
        Phone.press(AppResources.cancelCommand);
        Phone.add("bank", "1234");
        Phone.select(0);
        Phone.press(AppResources.editLabelsCommand);
        // Renames the first label and adds a third; a fourth is then added and removed again,
        // leaving Site, Value 1 and User.
        Phone.type(0, "Site");
        Phone.press(AppResources.addLabelCommand);
        Phone.type(2, "User");
        Phone.press(AppResources.addLabelCommand);
        Phone.press(AppResources.removeLabelCommand);
        RecordLabelsForm labels = (RecordLabelsForm) Phone.press(AppResources.yesCommand);
        assertArrayEquals(new String[] {"Site", "Value 1", "User"}, labels.getLabels());
        // The record form follows its own labels, now with three fields.
        NoteModel record = (NoteModel) Phone.press(AppResources.okCommand);
        assertEquals(3, record.size());
        assertEquals("User", record.labelAt(2));
        Phone.type(2, "me");
        Phone.press(AppResources.okCommand);

        Phone.press(AppResources.newWithLabelsCommand);
        // The new-with-labels form now starts from the labels of the existing record rather than
        // from Key.
        assertEquals("Site", ((NoteModel) Phone.settle()).labelAt(0));
        Phone.press(AppResources.cancelCommand);
        Phone.close();

        Phone.open("labels", "pw");
        Phone.select(0);
        assertEquals("User", ((NoteModel) Phone.settle()).labelAt(2));
        assertEquals("me", field(2));
        Phone.press(AppResources.editLabelsCommand);
        // Three removals leave one label, because the last label cannot be removed.
        for (int i = 0; i < 3; i++) {
            Phone.press(AppResources.removeLabelCommand);
            Phone.press(AppResources.yesCommand);
        }
        assertEquals(1, ((RecordLabelsForm) Phone.settle()).size());
        // Reset, confirmed with Yes, brings back the default two labels, Key and Value 1.
        Phone.press(AppResources.resetLabelsCommand);
        record = (NoteModel) Phone.press(AppResources.yesCommand);
        assertEquals("Key", record.labelAt(0));
        assertEquals(2, record.size());
        Phone.press(AppResources.okCommand);
        Phone.close();
    }

    @Test
    public void commonLabelsAreKeptWithTheDatabase() throws Exception {
        Phone.create("common", "pw");
        // The common labels are the database's default labels: the first is renamed to Name and a
        // third, Note, is added.
        Phone.press(AppResources.commonLabelsCommand);
        Phone.type(0, "Name");
        Phone.press(AppResources.addLabelCommand);
        Phone.type(2, "Note");
        Phone.press(AppResources.okCommand);
        Phone.close();

        Phone.open("common", "pw");
        NoteModel record = (NoteModel) Phone.press(AppResources.newCommand);
        // After reopening, a new record gets all three labels, so they were saved with the
        // database.
        assertEquals(3, record.size());
        assertEquals("Name", record.labelAt(0));
        assertEquals("Note", record.labelAt(2));
        Phone.press(AppResources.cancelCommand);
        Phone.close();
    }

    @Test
    public void displaySettingsSortAndAreKept() throws Exception {
        Phone.create("display", "pw");
        Phone.add("a", "2");
        Phone.add("B", "1");
        // The form's choice groups at positions 0 to 4 are set directly, then one state change
        // applies them.
        NewRecordForm form = (NewRecordForm) Phone.press(AppResources.displaySettingsCommand);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, false);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(4)).setSelectedIndex(1, true);
        form.itemStateChanged(form.get(0));
        NoteListScreen list = (NoteListScreen) Phone.press(AppResources.okCommand);
        // Entries now show the label and key only, and a comes before B because case is ignored.
        assertArrayEquals(new String[] {"Key: a", "Key: B"}, Phone.entries(list));
        Phone.close();

        list = (NoteListScreen) Phone.open("display", "pw");
        assertArrayEquals(new String[] {"Key: a", "Key: B"}, Phone.entries(list));
        form = (NewRecordForm) Phone.press(AppResources.displaySettingsCommand);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, true);
        // Changing groups 1 and 2 flips the order to B before a.
        form.itemStateChanged(form.get(1));
        Phone.press(AppResources.okCommand);
        // The same list object is updated in place after OK, without a new screen.
        assertArrayEquals(new String[] {"Key: B", "Key: a"}, Phone.entries(list));
        Phone.close();
    }
}
