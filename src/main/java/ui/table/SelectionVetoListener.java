package ui.table;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectionVetoListener implements Listener {
    SelectionVetoListener(TableView owner) {}

    public final void handleEvent(Event event) {
        switch (event.detail) {
            case 2:
                event.detail = 0;
                event.doit = false;
                break;
        }
    }
}
