package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ScrollUpAction extends SelectionAdapter {
    public final void widgetSelected(final SelectionEvent e) {
	TableDialog.moveSelection(-1);
    }
}
