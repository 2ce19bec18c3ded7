package ui.table2;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

final class TableSelectionListener implements Listener {
    private final Text textbox;

    TableSelectionListener(final Text textbox) {
	this.textbox = textbox;
    }

    public final void handleEvent(final Event e) {
	final TableItem item = TableDialog.table.getItem(new Point(e.x, e.y));
	if (item != null) {
	    textbox.setText(item.getText(0));
	    TableDialog.shell.close();
	}
    }
}
