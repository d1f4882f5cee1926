/*
 * Form for the record list's display settings, which are held as static defaults in
 * KeyValueRecord: shown fields, sort field, sort direction, case matching and label display. reset
 * rebuilds the field choices from the current default labels and selects the stored values. OK
 * with changes writes them back, re-sorts the owner's database and refreshes its list; Cancel, or
 * OK with no change, only returns to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Display settings of the record list: shown fields, sort field, direction,
 * case and labels. They are saved with the database.
 */
public final class NewRecordForm extends BaseForm {
    private NoteListScreen owner;

    private ChoiceGroup fieldsChoice;

    private ChoiceGroup sortChoice;

    private ChoiceGroup directionChoice;

    private ChoiceGroup caseChoice;

    private ChoiceGroup labelsChoice;

    public NewRecordForm(NoteListScreen owner) {
        super("Display Settings");

        this.owner = owner;

        fieldsChoice = new ChoiceGroup("Show fields", Choice.MULTIPLE);
        sortChoice = new ChoiceGroup("Sort by", Choice.EXCLUSIVE);
        // reset and commandAction rely on these positions: index 0 means ascending and ignore
        // case, while in labelsChoice index 1 means show.
        directionChoice = new ChoiceGroup("Order", Choice.EXCLUSIVE,
                new String[] {"A-Z", "Z-A"}, null);
        caseChoice = new ChoiceGroup("Case", Choice.EXCLUSIVE,
                new String[] {"Ignore case", "Match case"}, null);
        labelsChoice = new ChoiceGroup("Labels", Choice.EXCLUSIVE,
                new String[] {"Hide labels", "Show labels"}, null);

        append(fieldsChoice);
        append(sortChoice);
        append(directionChoice);
        append(caseChoice);
        append(labelsChoice);

        addCommand(AppResources.okCommand);
        addCommand(AppResources.cancelCommand);
    }

    public final void reset() {
        changed = false;

        fieldsChoice.deleteAll();
        sortChoice.deleteAll();

        String[] labels = KeyValueRecord.getDefaultKeys();
        boolean[] flags = KeyValueRecord.getDefaultFlags();

        // Each default label adds one entry to both groups. A label beyond the end of the flags
        // array is left unchecked; for example, three labels with two flags leave field 2 off.
        for (int i = 0; i < labels.length; i++) {
            fieldsChoice.append(labels[i], null);
            fieldsChoice.setSelectedIndex(i, (i < flags.length) && flags[i]);
            sortChoice.append(labels[i], null);
        }

        // A stored sort index beyond the current labels is not applied, and the group keeps its
        // current selection.
        if (KeyValueRecord.getDefaultSort() < sortChoice.size()) {
            sortChoice.setSelectedIndex(KeyValueRecord.getDefaultSort(), true);
        }

        directionChoice.setSelectedIndex(KeyValueRecord.isSortAscending() ? 0 : 1, true);
        caseChoice.setSelectedIndex(KeyValueRecord.isIgnoreCase() ? 0 : 1, true);
        labelsChoice.setSelectedIndex(KeyValueRecord.isShowLabels() ? 1 : 0, true);
    }

    public final void commandAction(Command c, Displayable d) {
        if ((c == AppResources.okCommand) && changed) {
            boolean[] flags = new boolean[fieldsChoice.size()];

            fieldsChoice.getSelectedFlags(flags);

            KeyValueRecord.setDefaultFlags(flags);
            KeyValueRecord.setDefaultSort(sortChoice.getSelectedIndex());
            KeyValueRecord.setSortAscending(directionChoice.getSelectedIndex() == 0);
            KeyValueRecord.setIgnoreCase(caseChoice.getSelectedIndex() == 0);
            KeyValueRecord.setShowLabels(labelsChoice.getSelectedIndex() == 1);

            // Sorting comes before refreshList so that the redrawn list uses the new order.
            owner.database.sortRecords();
            owner.refreshList();
        }

        owner.show();
    }
}
