/*
 * Handles one action that either clears checked rows or opens a dialog for the selected cell,
 * depending on the owner's table name. Both paths read owner.selectedCell, the row and column
 * recorded by the focus listener, so a cell must have gained focus first.
 */
package ui.table;

import ui.table2.CellEditDialog;
import ui.table2.Dialogs;
import ui.table2.TableDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

final class DeleteOrEditListener extends SelectionAdapter {

    private TableView owner;
    private final Shell shell;

    DeleteOrEditListener(TableView owner, Shell shell) {
        this.owner = owner;
        this.shell = shell;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        // Only this table name gets row clearing; every other table goes to the single-cell
        // dialogs in the else branch.
        if (this.owner.tableName.equals("d_prd_ivtx_detl")) {
            boolean checked = false;
            for (int i = 0; i < this.owner.table.getItemCount(); i++) {
                if (this.owner.table.getItems()[i].getChecked()) {
                    checked = true;
                    break;
                }
            }
            if (!checked) {
                // With no checked row nothing is cleared; a message is shown and focus returns to
                // the last selected cell.
                Dialogs.showMessage(this.owner.shell, "沒有勾選要刪除行號!!", true);
                this.owner.cells[this.owner.selectedCell[0]][this.owner.selectedCell[1]].setFocus();
            } else {
                // clear every checked row from the third column on
                for (int r = 0; r < this.owner.table.getItemCount(); r++) {
                    if (this.owner.table.getItems()[r].getChecked()) {
                        for (int c = 2; c < this.owner.cells[r].length; c++) {
                            this.owner.cells[r][c].setText("");
                            this.owner.table.getItems()[r].setText(c, "");
                        }
                    }
                }
                this.owner.cells[this.owner.selectedCell[0]][this.owner.selectedCell[1]].setFocus();
            }
        } else {

            String text = this.owner.cells[this.owner.selectedCell[0]][this.owner.selectedCell[1]].getText();
            // The match ignores case, so "true" or "False" also opens TableDialog with the cell
            // itself instead of CellEditDialog.
            if (text.toUpperCase().equals("TRUE") ||
                    text.toUpperCase().equals("FALSE")) {
                TableDialog.open(this.shell, this.owner.shell,
                        this.owner.cells[this.owner.selectedCell[0]][this.owner.selectedCell[1]]);
            } else {
                // The cell and an empty input slot are wrapped in one-element arrays, with 0 as
                // the index into them.
                String[] inputs = {""};
                Text[] t = {this.owner.cells[this.owner.selectedCell[0]][this.owner.selectedCell[1]]};
                CellEditDialog.open(this.shell, this.owner.shell, t, inputs, 0, true);
            }
        }
    }
}
