/*
 * Fills table items from form.rows when the table raises this event, writing up to form.pageSize
 * rows from event.index.
 */
package app.entryform;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TableItemListener
implements Listener {
    private EntryForm form;

    TableItemListener(EntryForm form) {
        this.form = form;
    }

    public final void handleEvent(Event event) {
        // fills the requested item from the loaded rows
        int first = event.index;
        // end is capped at the item count. Example: index 90, pageSize 20 and 100 items fill rows
        // 90 to 99; nothing is written while rows is empty.
        int end = Math.min(first + this.form.pageSize, this.form.table.getItemCount());
        if (this.form.rows.size() > 0) {
            for (int i = first; i < end; ++i) {
                this.form.table.getItem(i).setText((String[])this.form.rows.get(i));
            }
        }
    }
}
