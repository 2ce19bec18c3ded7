/*
 * Closes the shared dialog shell only when Dialogs.getValue() is non-empty; otherwise the click is
 * ignored.
 */
package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseIfNonEmptyAction extends SelectionAdapter {
	public final void widgetSelected(final SelectionEvent e) {
		if (Dialogs.getValue().length() > 0) {
			Dialogs.shell.close();
		}
	}
}
