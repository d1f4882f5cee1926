/*
 * Yes/no confirmation dialog that can require the password to be retyped. No returns to the cancel
 * screen. Yes, with a matching or absent password, shows the target and passes the stored mode to
 * its onConfirm.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PasswordForm extends BaseForm {
    private int mode;

    private PasswordCallback target;

    private Showable cancelTarget;

    private Alert errorAlert;

    private TextField confirmField;

    /**
     * Null means no password field is added and Yes confirms without a check.
     */
    private String expectedPassword;

    public PasswordForm(String message,
                        Showable cancelTarget,
                        PasswordCallback target) {
        this(message, cancelTarget, target, null);
    }

    public PasswordForm(String message,
                        Showable cancelTarget,
                        PasswordCallback target,
                        String expectedPassword) {
        super("Warning");

        this.target = target;
        this.cancelTarget = cancelTarget;
        this.expectedPassword = expectedPassword;

        this.errorAlert = new Alert("Error",
                                    "The entered password is wrong.", null,
                                    this);

        append(message);

        if (expectedPassword != null) {
            confirmField = new TextField("Confirm Password", "", 32,
                                         TextField.PASSWORD);
            append(confirmField);
        }

        addCommand(AppResources.yesCommand);
        addCommand(AppResources.noCommand);
    }

    public final void setMode(int mode) {
        // Callers set the mode before each show; it also clears any previously typed password.
        this.mode = mode;

        if (confirmField != null) {
            confirmField.setString("");
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.noCommand) {
            cancelTarget.show();

            return;
        }

        if ((confirmField != null)
                && !confirmField.getString().equals(expectedPassword)) {
            errorAlert.show();

            return;
        }

        // Showing the target before onConfirm lets onConfirm switch to another screen, which then
        // wins, as RecordLabelsForm does.
        target.show();
        target.onConfirm(mode);
    }
}
