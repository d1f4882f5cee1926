/*
 * Form that asks for a database name and password, with a confirmation field when it is built to
 * create a database. OK opens or creates the database through RecordDatabase and hands it to a new
 * NoteListScreen; Cancel returns to the navigator. Each failure shows one shared warning Alert,
 * and its OK returns to this form with the typed values still in place. Both modes use one class,
 * told apart only by whether confirmField exists.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Asks name and password to open a database, or to create one.
 */
public final class DatabaseForm extends BaseForm {
    private NavigationScreen navigator;

    private TextField nameField;

    private TextField passwordField;

    private TextField confirmField;

    private Alert warningAlert;

    public DatabaseForm(NavigationScreen navigator, boolean create) {
        super(create ? "New Database" : "Open Database");

        this.navigator = navigator;
        this.warningAlert = new Alert("Warning", null, null, this);

        nameField = new TextField("Name", null, 32, TextField.ANY);
        passwordField = new TextField("Password", null, 32, TextField.PASSWORD);

        append(nameField);
        append(passwordField);

        if (create) {
            confirmField = new TextField("Confirm Password", null, 32,
                                         TextField.PASSWORD);
            append(confirmField);
        }

        addCommand(AppResources.okCommand);
        addCommand(AppResources.cancelCommand);
    }

    /**
     * Prefills the name and clears both password fields, so the form never shows an earlier
     * password again.
     */
    public final void reset(String name) {
        nameField.setString(name);
        passwordField.setString("");

        if (confirmField != null) {
            confirmField.setString("");
        }
    }

    private void showWarning(String warning) {
        warningAlert.setMessage(warning);
        warningAlert.show();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.cancelCommand) {
            navigator.show();

            return;
        }

        // KeyValueRecord's display defaults are class-wide, so they are reset before any database
        // is opened or created. Otherwise values left by the previous database would stay in
        // effect.
        KeyValueRecord.resetDefaults();

        String name = nameField.getString();
        String password = passwordField.getString();

        if (confirmField != null) {
            if (!password.equals(confirmField.getString())) {
                showWarning("The entered passwords do not match.");

                return;
            }

            // Null means creation failed, for the reasons the message names: the name is taken or
            // memory is full.
            RecordDatabase database = RecordDatabase.createDatabase(name, password);

            if (database == null) {
                showWarning("It was not possible to create the database. "
                        + "The name is already used or the memory is full.");

                return;
            }

            // The navigator's list is refreshed so the new name appears there. The database
            // becomes the current one before its list screen shows the labels hint.
            navigator.refreshList();
            navigator.database = database;
            new NoteListScreen(database, navigator).showLabelsHint();

            return;
        }

        RecordDatabase database = RecordDatabase.openDatabase(name, password);

        if (database == null) {
            showWarning("It was not possible to open the database.");

            return;
        }

        // An open that succeeds but cannot read the data is reported through readOnly, not null.
        // Such a database is never given to the navigator.
        if (database.readOnly) {
            showWarning("It is not possible to read the database. "
                    + "Probably the inserted password is wrong or the database was corrupted.");

            return;
        }

        navigator.database = database;

        NoteListScreen noteList = new NoteListScreen(database, navigator);

        // An empty password takes precedence and gets the backup warning, even for a legacy-format
        // database. A legacy database gets its own warning; otherwise the list shows directly.
        if (password.length() == 0) {
            noteList.showBackupWarning();
        } else if (database.legacyFormat) {
            noteList.showLegacyWarning();
        } else {
            noteList.show();
        }
    }
}
