/*
 * Saves the edited cells through DataQuery.save. It reloads the rows on success or shows a failure
 * message otherwise. In both cases it then disposes every editor, leaves edit mode and refreshes
 * the table.
 */
package ui.table;

import ui.table2.Dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SaveAction extends SelectionAdapter {
    private TableView owner;

    SaveAction(TableView owner) {
        this.owner = owner;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        // Re-enables SelectionTrackListener, which ignores events while this flag is true.
        this.owner.suppressEvents = false;
        if (!DataQuery.save(this.owner.conn, this.owner.tableName, this.owner.columnInfo, this.owner.cells))
            Dialogs.showMessage(this.owner.shell, "存檔失敗!!", true);
        else {
            this.owner.rows = DataQuery.load(this.owner.conn,
                    this.owner.tableName, this.owner.columnInfo, this.owner.columnNames);
        }
        // Disposal runs whether or not saving succeeded, and after a failure owner.rows still
        // holds the earlier load.
        for (int r = 0; r < this.owner.cells.length; r++) {
            for (int c = 0; c < this.owner.cells[r].length; c++) {
                if (this.owner.cells[r][c] != null)
                    this.owner.cells[r][c].dispose();
            }
        }
        this.owner.setEditMode(false);
        this.owner.refreshTable();
    }
}
