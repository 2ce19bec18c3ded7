/*
 * Builds one SWT Text editor over every cell of the owner's table and stores them in owner.cells,
 * a grid sized rows by columns. Each editor is filled from its TableItem text and coloured by
 * whether columnInfo marks the column read-only. Editable editors also get a text limit and the
 * key and focus listeners that track the selected cell and move between cells. All of this runs in
 * the constructor, so the grid is complete once construction returns, and it ends by focusing a
 * cell of the chosen row.
 */
package ui.table;

import app.invoice.AppContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

final class CellEditorBuilder extends Thread implements Runnable {

    TableView owner;

    public CellEditorBuilder(TableView owner, int selectedRow) {
        this.owner = owner;
        super();
        this.owner.cells = new Text[this.owner.table.getItemCount()][this.owner.table.getColumnCount()];
        for (int r = 0; r < this.owner.cells.length; r++) {
            int row = r;
            TableItem item = this.owner.table.getItem(r);
            for (int c = 0; c < this.owner.cells[row].length; c++) {
                int col = c;
                // column info: [9] is "x" for read-only columns, [4] holds the text limit
                String editMode = (this.owner.columnInfo.get(c))[9];
                // A blank limit falls back to 1 character, and "12" gives a limit of 12. A
                // non-numeric entry makes Integer.valueOf throw NumberFormatException.
                int maxLength = (this.owner.columnInfo.get(c))[4].length() > 0 ?
                        Integer.valueOf((this.owner.columnInfo.get(c))[4]).intValue() : 1;
                this.owner.cells[row][c] = new Text(this.owner.table, SWT.BORDER | SWT.LEFT);
                this.owner.cells[row][c].setFont(AppContext.fonts.get(11));
                this.owner.cells[row][c].setText(item.getText(c));
                if (editMode.toLowerCase().equals("x")) {
                    this.owner.cells[row][c].setBackground(new Color(this.owner.display, new RGB(0, 255, 128)));
                    this.owner.cells[row][c].setEditable(false);
                } else {
                    this.owner.cells[row][c].setTextLimit(maxLength);
                    this.owner.cells[row][c].setBackground(new Color(this.owner.display, new RGB(255, 255, 0)));
                    this.owner.cells[row][c].setEditable(true);
                }
                TableEditor editor = new TableEditor(this.owner.table);
                editor.horizontalAlignment = SWT.LEFT;
                editor.grabHorizontal = true;
                editor.setEditor(this.owner.cells[row][c], item, c);
                FocusHighlightListener fl = new FocusHighlightListener(this, row, col);
                KeyNavigationListener kl = new KeyNavigationListener(this, row, col);
                // Listeners are created for every cell but attached only to editable ones, so
                // read-only cells never react to these keys or focus changes.
                if (this.owner.cells[r][c] != null &&
                        this.owner.cells[r][c].getEditable() == true) {
                    this.owner.cells[r][c].addKeyListener(kl);
                    this.owner.cells[r][c].addFocusListener(fl);
                }
            }
        }
        // Row 0 is never taken from selectedRow: it and negative values fall back to the table's
        // current selection, and the last column of that row gets focus.
        int selectionIndex = selectedRow > 0 ? selectedRow : this.owner.table.getSelectionIndex();
        this.owner.cells[selectionIndex][this.owner.cells[selectionIndex].length - 1].setFocus();
    }
}
