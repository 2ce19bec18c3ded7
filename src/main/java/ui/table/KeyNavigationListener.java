/*
 * Moves focus between editor cells in one column from the keyboard. Up copies the cell text into
 * its TableItem and goes to the nearest editable cell above. Down and both Enter keys go through
 * owner.focusNextCell. Key releases are ignored.
 */
package ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class KeyNavigationListener implements KeyListener {
    private CellEditorBuilder builder;
    private final int row;
    private final int column;

    KeyNavigationListener(CellEditorBuilder builder, int row, int column) {
        this.builder = builder;
        this.row = row;
        this.column = column;
    }

    public final void keyPressed(KeyEvent event) {

        if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.UP) {
            // store the cell text in the row, then focus the nearest editable cell above
            this.builder.owner.table.getItems()[this.row].setText(this.column,
                    this.builder.owner.cells[this.row][this.column].getText());
            // From row 0, or when no editable cell lies above, focus stays on the current cell;
            // the text has still been copied into the row.
            if (this.row > 0) {
                for (int r = this.row - 1; r >= 0; r--) {
                    if (this.builder.owner.cells[r][this.column] != null &&
                            this.builder.owner.cells[r][this.column].getEditable()) {
                        this.builder.owner.cells[r][this.column].setFocus();
                        break;
                    }
                }
            }
        } else if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.DOWN ||
                event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
            this.builder.owner.focusNextCell(this.builder.owner.cells, this.row, this.column);
        }
    }

    public final void keyReleased(KeyEvent event) {}
}
