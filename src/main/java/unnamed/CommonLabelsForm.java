/*
 * Edits the database-wide label list, taking each slot's label from the built-in default keys, and
 * rebuilds the owner's record list after saving.
 */
package unnamed;

public final class CommonLabelsForm extends LabelListForm {
    public CommonLabelsForm(NoteListScreen noteList) {
        super("Common Labels", 32, noteList);
    }

    public final void saveLabels() {
        model.setKeys(getLabels());
        ((NoteListScreen) owner).refreshList();
    }

    public final String getLabel(int index) {
        return KeyValueRecord.getDefaultKey(index);
    }
}
