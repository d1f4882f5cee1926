/*
 * Lists the stored databases by name and sends the user to the open or create form. It also holds
 * the currently open database for the other screens and the MIDlet. Exit saves through the MIDlet
 * and ends it, New shows an empty create form, and any other command prefills the open form with
 * the selected name. onConfirm deletes a database by its list index after saving and dropping the
 * open one.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * First screen: the databases by name.
 */
public final class NavigationScreen extends BaseList implements PasswordCallback {
    /**
     * The database last opened or created.
     */
    public RecordDatabase database;

    private NotesMIDlet midlet;

    private DatabaseForm openForm;

    private DatabaseForm createForm;

    private Alert deleteAlert;

    public NavigationScreen(NotesMIDlet midlet) {
        super("Databases");

        this.midlet = midlet;
        this.openForm = new DatabaseForm(this, false);
        this.createForm = new DatabaseForm(this, true);
        this.deleteAlert = new Alert("Error",
                "It was not possible to delete the database.", null, this);

        refreshList();

        addCommand(AppResources.newCommand);
        addCommand(AppResources.exitCommand);
    }

    public final void refreshList() {
        deleteAll();

        RecordStoreInfo[] infos = RecordDatabase.listDatabases();

        // A null result from listDatabases leaves the list empty.
        for (int i = 0; (infos != null) && (i < infos.length); i++) {
            append(infos[i].toString(), null);
        }
    }

    /**
     * Returns the index of the first entry whose text equals name, or -1 if there is none.
     */
    public final int indexOf(String name) {
        for (int i = 0; i < size(); i++) {
            if (getString(i).equals(name)) {
                return i;
            }
        }

        return -1;
    }

    public final void onConfirm(int index) {
        // The open database is saved and released before the store is deleted.
        database.save();
        database = null;

        if (RecordDatabase.deleteDatabase(getString(index))) {
            delete(index);
        } else {
            deleteAlert.show();
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.exitCommand) {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } else if (c == AppResources.newCommand) {
            createForm.reset("");
            createForm.show();
        } else {
            openForm.reset(getString(getSelectedIndex()));
            openForm.show();
        }
    }
}
