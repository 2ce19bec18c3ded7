package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class ConfirmButtonAction extends SelectionAdapter {
    private final Text textbox;

    ConfirmButtonAction(final Text textbox) {
	this.textbox = textbox;
    }

    public final void widgetSelected(final SelectionEvent e) {
	final int index = TableDialog.table.getSelectionIndex();
	if (index >= 0) {
	    textbox.setText(TableDialog.table.getItem(index).getText(0));
	}
	TableDialog.shell.close();
	textbox.setFocus();
    }
}
