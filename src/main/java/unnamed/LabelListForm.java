/*
 * Abstract form that edits a list of labels as text fields, one per label, with the first
 * captioned as the key label. edit builds the fields from the subclass's getLabel. Add and Remove
 * change how many fields there are, and OK calls saveLabels only when something changed, then
 * returns to owner. Removing a field first goes through a confirmation PasswordForm, which calls
 * onConfirm back with mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Edits a list of labels, one text field a label; the key's field always
 * stays.
 */
public abstract class LabelListForm extends BaseForm implements PasswordCallback {
    protected Showable owner;

    protected KeyValueRecord model;

    private int maxChars;

    private PasswordForm confirmDialog;

    public LabelListForm(String title, int maxChars, Showable owner) {
        super(title);

        this.maxChars = maxChars;
        this.owner = owner;
        this.confirmDialog = new PasswordForm(
                "Are you sure to remove the last label?", this, this);

        addCommand(AppResources.okCommand);
        addCommand(AppResources.cancelCommand);
        addCommand(AppResources.addLabelCommand);
        addCommand(AppResources.removeLabelCommand);
    }

    public final void edit(KeyValueRecord model, String[] labels) {
        this.model = model;
        changed = false;

        deleteAll();

        // labels sets only the field count, and null still gives two fields: key and first value.
        // getLabel supplies the text in both cases.
        int count = (labels == null) ? 2 : labels.length;

        for (int i = 0; i < count; i++) {
            appendField(getLabel(i));
        }
    }

    private void appendField(String label) {
        // The caption comes from the current field count. Index 0 is the key; for example, index 2
        // gets "Value 2 label".
        int i = size();

        append(new TextField((i == 0) ? "Key label" : "Value " + i + " label",
                             label, maxChars, TextField.ANY));
    }

    /**
     * Reads the fields back in order, so index 0 is the key label.
     */
    public final String[] getLabels() {
        String[] labels = new String[size()];

        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextField) get(i)).getString();
        }

        return labels;
    }

    public abstract void saveLabels();

    public abstract String getLabel(int index);

    public void commandAction(Command c, Displayable d) {
        if (c == AppResources.addLabelCommand) {
            appendField("");
            changed = true;

            return;
        }

        if (c == AppResources.removeLabelCommand) {
            confirmDialog.setMode(0);
            confirmDialog.show();

            return;
        }

        // Cancel, or OK with nothing changed, leaves the labels unsaved; both return to the owner.
        if ((c == AppResources.okCommand) && changed) {
            saveLabels();
        }

        owner.show();
    }

    public void onConfirm(int mode) {
        // Requiring more than one field keeps the key's field from being removed.
        if ((mode == 0) && (size() > 1)) {
            delete(size() - 1);
            changed = true;
        }
    }
}
