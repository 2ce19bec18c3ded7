/*
 * Selection handler that passes an empty value to Dialogs.selectValue, then closes the shared
 * dialog shell.
 */
package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ClearAndCloseAction extends SelectionAdapter {
	public final void widgetSelected(final SelectionEvent e) {
		Dialogs.selectValue("");
		Dialogs.shell.close();
	}
}
