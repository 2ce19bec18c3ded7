package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class CancelButtonAction extends SelectionAdapter {
    private final Text textbox;

    CancelButtonAction(final Text textbox) {
	this.textbox = textbox;
    }

    public final void widgetSelected(final SelectionEvent e) {
	TableDialog.shell.close();
	textbox.setFocus();
    }
}
