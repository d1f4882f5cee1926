/*
 * Message screen with an optional image above a text item. When it is given a next screen it
 * offers OK, and OK moves on to that screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 * Message screen. With a next screen it has an OK command that shows it.
 */
public final class Alert extends BaseForm {
    private StringItem text;

    private Showable next;

    public Alert(String title) {
        this(title, null, null, null);
    }

    public Alert(String title, String message) {
        this(title, message, null, null);
    }

    public Alert(String title, String message, Image image, Showable next) {
        super(title);

        if (image != null) {
            append(image);
        }

        this.text = new StringItem(null, message);
        append(text);

        // Going through setNextDisplay keeps the OK command in step with whether a next screen is
        // set.
        setNextDisplay(next);
    }

    public final void setNextDisplay(Showable next) {
        this.next = next;

        // OK is removed while next is null, so commandAction cannot be reached through OK with
        // nothing to show.
        if (next == null) {
            removeCommand(AppResources.okCommand);
        } else {
            addCommand(AppResources.okCommand);
        }
    }

    public final void setMessage(String message) {
        text.setText(message);
    }

    public final void commandAction(Command c, Displayable d) {
        next.show();
    }
}
