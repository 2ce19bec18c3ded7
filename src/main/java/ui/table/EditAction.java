package ui.table;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 編輯: 進入編輯模式並在每個儲存格建立編輯框.
 */
final class EditAction extends SelectionAdapter {
    private TableView owner;

    EditAction(TableView owner) {
        this.owner = owner;
    }

    public final void widgetSelected(SelectionEvent event) {
        if (this.owner.table.getItemCount() == 0) {
            return;
        }
        this.owner.setEditMode(true);
        new Thread(new CellEditorBuilder(this.owner, this.owner.selectedRow)).start();
    }
}
