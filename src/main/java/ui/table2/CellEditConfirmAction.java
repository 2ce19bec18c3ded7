package ui.table2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class CellEditConfirmAction extends SelectionAdapter {
    private final Text[] targets;
    private final Text[] edits;

    CellEditConfirmAction(final Text[] targets, final Text[] edits) {
	this.targets = targets;
	this.edits = edits;
    }

    public final void widgetSelected(final SelectionEvent e) {
	for (int i = 0; i < targets.length; i++) {
	    targets[i].setText(edits[i].getText());
	}
	Dialogs.shell.close();
    }
}
