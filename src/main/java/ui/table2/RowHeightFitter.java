/*
 * Measure-event listener that raises a row's height to the measured text height of the event's
 * cell.
 */
package ui.table2;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public final class RowHeightFitter implements Listener {
    public final void handleEvent(final Event e) {
	final TableItem item = (TableItem) e.item;
	final String text = item.getText(e.index);
	final Point size = e.gc.textExtent(text);
	// Never lowers the incoming height.
	e.height = Math.max(e.height, size.y);
    }
}
