/*
 * Reacts to focus on one editor cell at a fixed row and column. An editable cell is highlighted,
 * has its text selected, becomes owner.selectedCell and is scrolled into view. A non-editable one
 * passes focus on through owner.focusNextCell. Losing focus resets the cell to the yellow that
 * CellEditorBuilder uses for editable cells.
 */
package ui.table;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

final class FocusHighlightListener implements FocusListener {
    private CellEditorBuilder builder;
    private final int row;
    private final int column;

    FocusHighlightListener(CellEditorBuilder builder, int row, int column) {
        this.builder = builder;
        this.row = row;
        this.column = column;
    }

    public final void focusGained(FocusEvent event) {
        if (this.builder.owner.cells[this.row][this.column] != null &&
                this.builder.owner.cells[this.row][this.column].getEditable()) {
            this.builder.owner.cells[this.row][this.column]
                    .setSelection(this.builder.owner.cells[this.row][this.column].getText().length());
            this.builder.owner.cells[this.row][this.column]
                    .setBackground(new Color(this.builder.owner.display, new RGB(255, 128, 0)));
            this.builder.owner.cells[this.row][this.column].selectAll();
            // Other actions, such as the delete/edit listener, read this pair to find the cell to
            // work on.
            this.builder.owner.selectedCell = new int[] {this.row, this.column};
            int y = this.builder.owner.cells[this.row][this.column].getBounds().y;
            int y0 = this.builder.owner.table.getClientArea().y;
            int yh = y0 + this.builder.owner.table.getBounds().height;
            // y is the editor's top within the table. When it lies above the client area top, or
            // beyond that top plus the table height, the row is scrolled to the top and selected.
            if (y < y0 || y > yh) {
                this.builder.owner.table.setTopIndex(this.row);
                this.builder.owner.table.setSelection(this.row);
            }
        } else {
            this.builder.owner.cells[this.row][this.column]
                    .setBackground(new Color(this.builder.owner.display, new RGB(0, 255, 128)));
            this.builder.owner.focusNextCell(this.builder.owner.cells, this.row, this.column);
        }
    }

    public final void focusLost(FocusEvent event) {
        if (this.builder.owner.cells[this.row][this.column] != null) {
            this.builder.owner.cells[this.row][this.column]
                    .setBackground(new Color(this.builder.owner.display, new RGB(255, 255, 0)));
        }
    }
}
