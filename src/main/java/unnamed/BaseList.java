/*
 * Base for implicit lists that handle their own commands and show themselves; it keeps its own
 * display, separate from BaseForm's, so setDisplay must be called on both classes.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

public abstract class BaseList extends List implements
        CommandListener, Showable {
    private static Display display;

    public BaseList(String title) {
        super(title, List.IMPLICIT);

        this.setCommandListener(this);
    }

    public final void show() {
        display.setCurrent(this);
    }

    public static void setDisplay(Display d) {
        if (display == null) {
            display = d;
        }
    }
}
