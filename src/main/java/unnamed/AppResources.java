/*
 * Shared UI constants: one Command object per action, plus list defaults and 16x16 icons. The
 * screens tell commands apart by comparing these objects with ==, so each command must be reused
 * rather than built again with the same label. Labels, types and priorities decide how the
 * platform places each command in a menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Commands, defaults and images shared by all screens.
 */
public final class AppResources {
    /**
     * OK and Yes share type OK and priority 1, and so do Cancel and No with type CANCEL. They are
     * still told apart because screens compare the objects, not their labels or types.
     */
    public static final Command okCommand = new Command("OK", Command.OK, 1);

    public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    public static final Command backCommand = new Command("Back", Command.BACK, 1);

    public static final Command yesCommand = new Command("Yes", Command.OK, 1);

    public static final Command noCommand = new Command("No", Command.CANCEL, 1);

    public static final Command exitCommand = new Command("Exit", Command.EXIT, 1);

    /**
     * Priorities 1 to 8 give these SCREEN commands a fixed menu order when they appear on one
     * screen.
     */
    public static final Command newCommand = new Command("New", Command.SCREEN, 1);

    public static final Command newWithLabelsCommand = new Command("New with same labels", Command.SCREEN, 2);

    public static final Command closeCommand = new Command("Save & close", Command.SCREEN, 3);

    public static final Command passwordCommand = new Command("Password", Command.SCREEN, 4);

    public static final Command backupCommand = new Command("Backup/Restore", Command.SCREEN, 5);

    public static final Command displaySettingsCommand = new Command("Display settings", Command.SCREEN, 6);

    public static final Command commonLabelsCommand = new Command("Common labels", Command.SCREEN, 7);

    public static final Command deleteCommand = new Command("Delete database", Command.SCREEN, 8);

    /**
     * Priorities start again at 2 for these. NoteModel shows editLabels and deleteRecord,
     * LabelListForm shows addLabel and removeLabel, and each screen already has OK and Cancel at
     * priority 1.
     */
    public static final Command editLabelsCommand = new Command("Edit labels", Command.SCREEN, 2);

    public static final Command deleteRecordCommand = new Command("Delete", Command.SCREEN, 3);

    public static final Command addLabelCommand = new Command("Add label", Command.SCREEN, 2);

    public static final Command removeLabelCommand = new Command("Remove last label", Command.SCREEN, 3);

    public static final Command resetLabelsCommand = new Command("Use common labels", Command.SCREEN, 4);

    /**
     * Fields shown in the record list: the key and the first value.
     */
    public static final boolean[] defaultFieldFlags = {true, true};

    /**
     * First values that mark the settings record, the current one last.
     */
    public static final String[] settingsKeys = {"#settings#"};

    // The art is missing: blank placeholder images.

    public static final Image iconKeyOnly = Image.createImage(16, 16);

    public static final Image iconValuesOnly = Image.createImage(16, 16);

    public static final Image iconKeyAndValues = Image.createImage(16, 16);
}
