/*
 * Handles a SetData event by copying row-list entries into the requested row and all rows after
 * it.
 */
package ui.table2;

import java.util.Vector;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

final class TableTextFillerAlt implements Listener {
    private final Vector rows;
    private final Table table;

    TableTextFillerAlt(final Vector rows, final Table table) {
	this.rows = rows;
	this.table = table;
    }

    public final void handleEvent(final Event e) {
	final Widget item = e.item;
	final int firstIndex = e.index;
	// The smaller size wins: with 2 entries but 3 items, the third item is never filled; index 1
	// fills only row 1.
	final int lastIndex = Math.min(rows.size(), table.getItemCount());
	for (int i = firstIndex; i < lastIndex; i++) {
	    table.getItem(i).setText((String[]) rows.get(i));
	}
    }
}
