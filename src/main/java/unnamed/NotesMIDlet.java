/*
 * MIDlet entry point. The first startApp gives both screen base classes the display and shows the
 * database list, and destroyApp saves any open database.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program: starts on the list of databases.
 */
public final class NotesMIDlet extends MIDlet {
    private NavigationScreen navigator;

    protected void startApp() {
        // The null check stops a resume after pause from rebuilding the screens.
        if (navigator == null) {
            Display display = Display.getDisplay(this);

            BaseForm.setDisplay(display);
            BaseList.setDisplay(display);

            navigator = new NavigationScreen(this);
            navigator.show();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (navigator.database != null) {
            navigator.database.save();
        }
    }
}
