package ui.table2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

final class TableKeyNavListener extends KeyAdapter {
    private final Text textbox;

    TableKeyNavListener(final Text textbox) {
	this.textbox = textbox;
    }

    public final void keyPressed(final KeyEvent e) {
	if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
	    new ConfirmButtonAction(textbox).widgetSelected(null);
	} else if (e.keyCode == SWT.ESC) {
	    TableDialog.shell.close();
	}
    }
}
