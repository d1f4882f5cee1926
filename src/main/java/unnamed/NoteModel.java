/*
 * Form that shows one record as text fields, one per label, with each field captioned by its
 * label. edit loads a stored record together with its list index, while openNote starts a blank
 * record with index -1. OK copies the fields back into the record and either adds it to or updates
 * it in the owner's list. Edit labels hands the record to a RecordLabelsForm, and Delete goes
 * through a confirmation whose callback is the owner, with the record index as the mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Record form: one text field a label, each captioned with its label.
 */
public final class NoteModel extends BaseForm {
    private NoteListScreen owner;

    private RecordLabelsForm labelsForm;

    private PasswordForm confirmDialog;

    private KeyValueRecord record;

    /**
     * List index of the stored record, -1 for a new one.
     */
    private int index;

    public NoteModel(NoteListScreen owner) {
        super("Record");

        this.owner = owner;
        this.labelsForm = new RecordLabelsForm(this);
        this.confirmDialog = new PasswordForm(
                "Are you sure to delete this record?", this, owner);

        addCommand(AppResources.okCommand);
        addCommand(AppResources.cancelCommand);
        addCommand(AppResources.editLabelsCommand);
    }

    /**
     * Labels are set before values so the number of fields matches the labels; then each field
     * asks getValue for its index.
     */
    public final void edit(KeyValueRecord record, int index) {
        this.record = record;
        this.index = index;

        setLabels(record.keys);

        for (int i = 0; i < size(); i++) {
            ((TextField) get(i)).setString(record.getValue(i));
        }

        // Delete is added here and openNote removes it again, so only a stored record offers it.
        addCommand(AppResources.deleteRecordCommand);
    }

    public final void openNote(String[] keys) {
        KeyValueRecord note = new KeyValueRecord();

        note.keys = KeyValueRecord.copyArray(keys);
        edit(note, -1);

        removeCommand(AppResources.deleteRecordCommand);
    }

    public final void setLabels(String[] labels) {
        // The record keeps the labels as given, null included; only the form falls back to the
        // default labels.
        record.setKeys(labels);

        if (labels == null) {
            labels = KeyValueRecord.getDefaultKeys();
        }

        // Surplus fields are removed from the end, existing ones are re-captioned and missing ones
        // appended, so field i shows label i. For example, 4 fields and 2 labels remove fields 3
        // and 2.
        while (size() > labels.length) {
            delete(size() - 1);
        }

        for (int i = 0; i < labels.length; i++) {
            if (i < size()) {
                get(i).setLabel(labels[i]);
            } else {
                append(new TextField(labels[i], "", 256, TextField.ANY));
            }
        }
    }

    public final String labelAt(int i) {
        return get(i).getLabel();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.editLabelsCommand) {
            labelsForm.edit(record, (record.keys != null) ? record.keys
                                            : KeyValueRecord.getDefaultKeys());
            labelsForm.show();

            return;
        }

        if (c == AppResources.deleteRecordCommand) {
            // The index travels as the mode, so the owner's onConfirm knows which record to
            // delete.
            confirmDialog.setMode(index);
            confirmDialog.show();

            return;
        }

        if (c == AppResources.okCommand) {
            String[] values = new String[size()];

            for (int i = 0; i < values.length; i++) {
                values[i] = ((TextField) get(i)).getString();
            }

            record.setValues(values);

            // -1 marks a new record to add; any other index names the list entry to replace.
            if (index < 0) {
                owner.addRecordToList(record);
            } else {
                owner.updateRecord(record, index);
            }
        }

        owner.show();
    }
}
