/*
 * Fills table rows on demand, copying up to one page of row strings from the owner's row list into
 * table items from the requested index.
 */
package ui.table;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

final class LazyRowFillListener implements Listener {
    private TableView owner;

    LazyRowFillListener(TableView owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event event) {
        Widget item = event.item;
        final int begin = event.index;
        // With index 95, pageSize 10 and 100 items, end is 100, so only rows 95 to 99 are filled.
        final int end = Math.min(begin + this.owner.pageSize, this.owner.table.getItemCount());
        // fill one page of rows starting at the requested index
        if (this.owner.rows.size() > 0) {
            for (int i = begin; i < end; i++) {
                TableItem item_1 = this.owner.table.getItem(i);
                item_1.setText(this.owner.rows.get(i));
            }
        }
    }
}
