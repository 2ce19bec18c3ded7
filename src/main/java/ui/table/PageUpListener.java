/*
 * Moves the view up a page. Each open cell editor's text goes into its cell and the editor is
 * disposed. The row a page above is then scrolled to and selected, and a background thread
 * rebuilds editors from there.
 */
package ui.table;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PageUpListener extends SelectionAdapter {
    private TableView owner;

    PageUpListener(TableView owner) {
        this.owner = owner;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        int topIndex = this.owner.table.getSelectionIndex(); // 先取選取列: 移除編輯框時焦點移動會改變選取
        if (this.owner.selectedCell[0] >= 0) {
            int[] cell = this.owner.selectedCell;
        }
        for (int r = 0; r < this.owner.cells.length; r++) {
            for (int c = 0; c < this.owner.cells[r].length; c++) {
                if (this.owner.cells[r][c] != null) {
                    this.owner.table.getItem(r).setText(c, this.owner.cells[r][c].getText()); // 編輯值寫回列
                    this.owner.cells[r][c].dispose();
                }
            }
        }
        // With pageSize 10 and row 25 selected, the new top row is 16. From row 5 it would be -4,
        // which is clamped to 0.
        this.owner.selectedRow = topIndex - this.owner.pageSize + 1;
        if (this.owner.selectedRow <= 0)
            this.owner.selectedRow = 0;
        this.owner.table.setTopIndex(this.owner.selectedRow);
        this.owner.table.setSelection(this.owner.selectedRow);
        new Thread(new CellEditorBuilder(this.owner, this.owner.selectedRow)).start();
    }
}
