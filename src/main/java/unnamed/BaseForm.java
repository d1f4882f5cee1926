/*
 * Base for the application's forms: each form registers itself as its own item-state and command
 * listener, records whether the user edited any item, and shows itself on a display shared by all
 * forms.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public abstract class BaseForm extends Form implements ItemStateListener, CommandListener, Showable {
    /**
     * Must be set through setDisplay before any show call; setDisplay ignores every call after the
     * first.
     */
    private static Display display;

    public boolean changed;

    public BaseForm(String title) {
        super(title);

        this.setItemStateListener(this);
        this.setCommandListener(this);
    }

    // javax.microedition.lcdui.ItemStateListener

    public final void itemStateChanged(Item item) {
        changed = true;
    }

    public final void show() {
        display.setCurrent(this);
    }

    public static void setDisplay(Display d) {
        if (display == null) {
            display = d;
        }
    }

    public static Display getDisplay() {
        return display;
    }
}
