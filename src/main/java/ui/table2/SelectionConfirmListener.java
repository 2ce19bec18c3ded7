/*
 * Takes the first selected row of the given table, passes its first-column text to
 * Dialogs.selectValue and closes the shared shell.
 */
package ui.table2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class SelectionConfirmListener implements Listener {
    private final Table table;

    SelectionConfirmListener(final Table table) {
	this.table = table;
    }

    public final void handleEvent(final Event e) {
	final TableItem[] items = table.getSelection();
	if (items.length > 0) {
	    final String value = items[0].getText(0);
	    // Rows whose first cell equals this label are ignored and the dialog stays open.
	    if (!value.equals("合計")) {
		Dialogs.selectValue(value);
		Dialogs.shell.close();
	    }
	}
    }
}
