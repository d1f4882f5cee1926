/*
 * Main screen of an open database. It lists the records in the database's sorted order and keeps
 * list rows aligned with record indices. Menu commands go to the note editor, password, backup,
 * display settings and label forms, to saving and closing, and to a password-checked deletion
 * dialog for the whole database.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class NoteListScreen extends BaseList implements PasswordCallback {
    private NoteModel recordForm;

    private ChangePasswordForm passwordForm;

    public RecordDatabase database;

    private Alert savedWarning;

    private Alert backupWarning;

    private Alert legacyWarning;

    private Alert labelsHint;

    private SyncForm backupManager;

    private NavigationScreen navigator;

    private PasswordForm confirmDialog;

    private NewRecordForm settingsForm;

    private Image icon;

    private CommonLabelsForm commonLabelsForm;

    public NoteListScreen(RecordDatabase database, NavigationScreen navigator) {
        super(database.name);

        this.database = database;
        this.navigator = navigator;

        // Cancel returns here, and confirmation goes to the navigator with the mode set in
        // commandAction; the user must retype the database password.
        this.confirmDialog = new PasswordForm("Are you sure this database?" +
                "\n\nALL your records will be LOST!", this, navigator, database.password);
        this.recordForm = new NoteModel(this);
        this.passwordForm = new ChangePasswordForm(this);
        this.backupManager = new SyncForm(this);
        this.settingsForm = new NewRecordForm(this);
        this.commonLabelsForm = new CommonLabelsForm(this);

        this.backupWarning = new Alert("Warning",
                "If you do not insert a password the database is stored, backup and restored " +
                "WITHOUT any encryption. Do not to insert password also to re-open it later. " +
                "It is possible add a password using password option.", null, this);
        this.savedWarning = new Alert("Save",
                "It was not possible saving the database. " +
                "For example because the memory is full.", null, this);
        this.legacyWarning = new Alert("Warning",
                "The database loaded was made with a version of Secret Notes before 1.7.0. " +
                "It used an easy-to-brake cryptographic algorithm. When you will close the " +
                "database it will be saved using the new encryption algorithms to improve " +
                "security. Please make a new backup of the database since restore from old " +
                "version backup is not possible.", null, this);
        this.labelsHint = new Alert("Warning",
                "When a new database is created you need to define the list of " +
                "labels to be used for most of the records.", null, commonLabelsForm);

        refreshList();

        addCommand(AppResources.newCommand);
        addCommand(AppResources.newWithLabelsCommand);
        addCommand(AppResources.closeCommand);
        addCommand(AppResources.backupCommand);
        addCommand(AppResources.passwordCommand);
        addCommand(AppResources.deleteCommand);
        addCommand(AppResources.displaySettingsCommand);
        addCommand(AppResources.commonLabelsCommand);
    }

    public final void refreshList() {
        deleteAll();
        icon = KeyValueRecord.getIcon();

        int size = database.getRecordCount();

        // Rows are appended in database order, so row i always shows record i.
        for (int i = 0; i < size; i++) {
            KeyValueRecord record = database.getRecord(i);

            append(record.toString(), icon);
        }
    }

    /**
     * Called with a record index; removes the record from the database, which queues its stored id
     * for deletion at save, and then removes the row at the same index.
     */
    public final void onConfirm(int mode) {
        database.removeRecord(mode);
        delete(mode);
    }

    public final void addRecordToList(KeyValueRecord record) {
        // insertRecord returns the sorted position, so inserting the row there keeps the list
        // aligned; e.g. adding B to A, C puts it at 1.
        int index = database.insertRecord(record);

        insert(index, record.toString(), icon);
        setSelectedIndex(index, true);
    }

    public final void updateRecord(KeyValueRecord record, int index) {
        // The row goes first because replaceRecord re-sorts and the record may land at another
        // index.
        delete(index);

        int insertionIndex = database.replaceRecord(record, index);

        insert(insertionIndex, record.toString(), icon);
        setSelectedIndex(insertionIndex, true);
    }

    public final void showBackupWarning() {
        // Set on each call because showLabelsHint points the same alert to the labels hint
        // instead.
        backupWarning.setNextDisplay(this);
        backupWarning.show();
    }

    public final void showLabelsHint() {
        KeyValueRecord labels = database.labels;

        commonLabelsForm.edit(labels, labels.keys);

        // Expects a non-null password. With none set, the backup warning is shown first and leads
        // to the hint, which in turn leads to the common labels form.
        if (database.password.length() == 0) {
            backupWarning.setNextDisplay(labelsHint);
            backupWarning.show();
        } else {
            labelsHint.show();
        }
    }

    public final void showLegacyWarning() {
        legacyWarning.show();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == AppResources.closeCommand) {
            // On a failed save the alert returns to this list instead of the navigator.
            if (!database.save()) {
                savedWarning.show();
                return;
            }

            navigator.show();

            return;
        }

        if (c == AppResources.passwordCommand) {
            passwordForm.reset();
            passwordForm.show();

            return;
        }

        if (c == AppResources.backupCommand) {
            backupManager.startScan();

            return;
        }

        if (c == List.SELECT_COMMAND) {
            int current = getSelectedIndex();
            recordForm.edit(database.getRecord(current), current);
            recordForm.show();

            return;
        }

        if (c == AppResources.newCommand) {
            recordForm.openNote(null);
            recordForm.show();

            return;
        }

        if (c == AppResources.newWithLabelsCommand) {
            int current = getSelectedIndex();
            // With an empty list getSelectedIndex returns -1, so the new note starts with no
            // labels instead of copying the selected record's.
            recordForm.openNote((current < 0) ? null : database.getRecord(current).keys);
            recordForm.show();

            return;
        }

        if (c == AppResources.displaySettingsCommand) {
            settingsForm.reset();
            settingsForm.show();

            return;
        }

        if (c == AppResources.commonLabelsCommand) {
            KeyValueRecord labels = database.labels;

            commonLabelsForm.edit(labels, labels.keys);
            commonLabelsForm.show();

            return;
        }

        // Every other command is handled above, so this is the delete command: it looks up this
        // database in the navigator and does nothing if it is not listed.
        int index = navigator.indexOf(database.name);

        if (index >= 0) {
            confirmDialog.setMode(index);
            confirmDialog.show();
        }
    }
}
