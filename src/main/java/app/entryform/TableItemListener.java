package app.entryform;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class TableItemListener
implements Listener {
    private EntryForm form;

    TableItemListener(EntryForm form) {
        this.form = form;
    }

    public final void handleEvent(Event event) {
        // fills the requested item from the loaded rows
        TableItem tableItem = (TableItem)event.item;
        int n = event.index;
        int n2 = Math.min(n + this.form.pageSize, this.form.table.getItemCount());
        if (this.form.rows.size() > 0) {
            for (int i = n; i < n2; ++i) {
                this.form.table.getItem(i).setText((String[])this.form.rows.get(i));
            }
        }
    }
}
