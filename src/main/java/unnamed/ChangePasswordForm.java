/*
 * Form for entering a new database password twice. On OK it rejects mismatched entries and stores
 * the password on the owner's database only if the user edited the fields and the value differs.
 * When the new password is empty it warns that the database will be unencrypted.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class ChangePasswordForm extends BaseForm {
    private TextField newPassword;

    private TextField confirmPassword;

    private NoteListScreen owner;

    private Alert mismatchAlert;

    public ChangePasswordForm(NoteListScreen owner) {
        super("Insert a new password");

        this.owner = owner;
        this.mismatchAlert = new Alert("Warning",
                                       "The entered passwords do not match.", null,
                                       this);

        newPassword = new TextField("Password", null, 32, TextField.PASSWORD);
        confirmPassword = new TextField("Confirm Password", null, 32,
                                        TextField.PASSWORD);

        append(newPassword);
        append(confirmPassword);

        addCommand(AppResources.okCommand);
        addCommand(AppResources.cancelCommand);
    }

    public final void reset() {
        // Clears the edit flag, so opening the form and pressing OK without typing leaves the
        // password untouched.
        changed = false;

        newPassword.setString("");
        confirmPassword.setString("");
    }

    public final void commandAction(Command c, Displayable d) {
        // Only OK and cancel are added, so this branch is the OK path.
        if (c != AppResources.cancelCommand) {
            if (!newPassword.getString().equals(confirmPassword
                                                        .getString())) {
                mismatchAlert.show();

                return;
            }

            if (changed
                    && !newPassword.getString().equals(owner.database.password)) {
                owner.database.setPassword(newPassword.getString());

                if (newPassword.getString().length() == 0) {
                    // The warning returns to the owner list itself, so the owner.show below is
                    // skipped.
                    owner.showBackupWarning();

                    return;
                }
            }
        }

        owner.show();
    }
}
