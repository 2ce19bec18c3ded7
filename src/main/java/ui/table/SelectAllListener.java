/*
 * Sets the check mark on every item of the owner's table when a selection event arrives; nothing
 * is ever unchecked here.
 */
package ui.table;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectAllListener extends SelectionAdapter {
    private TableView owner;

    SelectAllListener(TableView owner) {
        this.owner = owner;
        super();
    }

    public final void widgetSelected(SelectionEvent event) {
        for (int i = 0; i < this.owner.table.getItemCount(); i++)
            this.owner.table.getItems()[i].setChecked(true);
    }
}
