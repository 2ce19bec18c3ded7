/*
 * Grows each row's height to fit the measured text of the cell being measured. Math.max means a
 * row never shrinks: a default of 18 with text 22 pixels high gives 22.
 */
package ui.table;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class MeasureItemListener implements Listener {
    MeasureItemListener(TableView owner) {}

    public final void handleEvent(Event event) {
        TableItem item = (TableItem) event.item;
        String text = item.getText(event.index);
        Point size = event.gc.textExtent(text);
        event.height = Math.max(event.height, size.y);
    }
}
