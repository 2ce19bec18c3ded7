/*
 * Selection handler bound to one table that appends the first-column text of each checked row to
 * Dialogs.results, in row order, then closes the shared shell.
 */
package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

final class ConfirmSelectionAction extends SelectionAdapter {
    private final Table table;

    ConfirmSelectionAction(final Table table) {
	this.table = table;
    }

    public final void widgetSelected(final SelectionEvent e) {
	for (int i = 0; i < table.getItems().length; i++) {
	    if (table.getItems()[i].getChecked()) {
		Dialogs.results.addElement(table.getItems()[i].getText(0));
	    }
	}
	Dialogs.shell.close();
    }
}
