/*
 * Selection handler that flips the checked state of every row in the given table, so checked rows
 * become unchecked and unchecked rows become checked.
 */
package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

final class InvertSelectionAction extends SelectionAdapter {
    private final Table table;

    InvertSelectionAction(final Table table) {
	this.table = table;
    }

    public final void widgetSelected(final SelectionEvent e) {
	for (int i = 0; i < table.getItems().length; i++) {
	    table.getItems()[i].setChecked(!table.getItems()[i].getChecked());
	}
    }
}
