/*
 * Sets the table's cursor to the system hand cursor when the event point falls on a cell of a
 * visible row, scanning from the top visible row.
 */
package ui.table2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

final class HoverCursorListener implements Listener {
    private final Table table;

    HoverCursorListener(final Table table) {
	this.table = table;
    }

    public final void handleEvent(final Event e) {
	final Rectangle clientArea = table.getClientArea();
	final Point pt = new Point(e.x, e.y);
	int index = table.getTopIndex();
	// Each pass also calls setFocus, so the scan goes on only while the table accepts focus.
	while (index < table.getItemCount() &&
	       table.setFocus()) {
	    boolean visible = false;
	    final TableItem item = table.getItem(index);
	    for (int i = 0; i < table.getColumnCount(); i++) {
		final Rectangle rect = item.getBounds(i);
		if (rect.contains(pt)) {
		    table.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		    // Clearing the flag on a hit makes the check below end the method right after the
		    // cursor is set.
		    visible = false;
		    break;
		}
		if (!visible && rect.intersects(clientArea)) {
		    visible = true;
		}
	    }
	    if (!visible) {
		return;
	    }
	    index++;
	}
    }
}
