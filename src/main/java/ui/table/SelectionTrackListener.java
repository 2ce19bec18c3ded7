/*
 * Keeps owner.selectedRow in step with the table's selection, except while owner.suppressEvents is
 * set.
 */
package ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectionTrackListener implements Listener {
    private TableView owner;

    SelectionTrackListener(TableView owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event event) {
        if (this.owner.suppressEvents) {
            return;
        }
        // a check-box toggle does not move the selection
        if (event.detail != SWT.CHECK) {
            // With an empty selection, selectedRow keeps its last value rather than taking -1.
            if (this.owner.table.getSelection().length > 0) {
                this.owner.selectedRow = this.owner.table.getSelectionIndex();
            }
        }
    }
}
