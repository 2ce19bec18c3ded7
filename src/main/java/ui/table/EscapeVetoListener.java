/*
 * Cancels Escape traversal by setting detail to TRAVERSE_NONE and doit to false, while every other
 * traversal passes through unchanged. The owner argument is ignored.
 */
package ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EscapeVetoListener implements Listener {
    EscapeVetoListener(TableView owner) {}

    public final void handleEvent(Event event) {
        switch (event.detail) {
            case SWT.TRAVERSE_ESCAPE:
                event.detail = SWT.TRAVERSE_NONE;
                event.doit = false;
                break;
        }
    }
}
