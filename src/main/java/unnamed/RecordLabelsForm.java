/*
 * Edits the labels of a single record, taking each slot's label from the owning note, and can
 * reset them to the common labels after a confirmation.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class RecordLabelsForm extends LabelListForm {
    private PasswordForm confirmDialog;

    public RecordLabelsForm(NoteModel owner) {
        super("Record Labels", 32, owner);
        // Cancel and confirm both return to this form, and no password is asked.
        this.confirmDialog = new PasswordForm(
                "Are you sure to use the common labels instead of your " +
                "personalize ones?\n\nYour labels will be LOST.", this, this);

        addCommand(AppResources.resetLabelsCommand);
    }

    public final void saveLabels() {
        String[] labelArray = getLabels();
        model.setKeys(labelArray);
        ((NoteModel) owner).setLabels(labelArray);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.resetLabelsCommand) {
            confirmDialog.setMode(1);
            confirmDialog.show();
        } else {
            super.commandAction(c, d);
        }
    }

    public final void onConfirm(int mode) {
        if (mode == 1) {
            // Null keys drop the record's own labels; owner.show here replaces the screen
            // PasswordForm showed just before this call.
            model.setKeys(null);
            ((NoteModel) owner).setLabels(null);

            owner.show();
        }

        super.onConfirm(mode);
    }

    public final String getLabel(int index) {
        return ((NoteModel) owner).labelAt(index);
    }
}
