/*
 * Paints selected rows itself in an EraseItem handler, with a colour chosen by operating system,
 * and stops SWT from drawing its own hover and selection backgrounds.
 */
package ui.table;

import app.invoice.PadUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class EraseItemListener implements Listener {
    private TableView owner;

    EraseItemListener(TableView owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event event) {
        // Clearing HOT drops the native hover highlight for every row, selected or not.
        event.detail &= ~SWT.HOT;
        if ((event.detail & SWT.SELECTED) == 0) {
            return;
        }

        Table table = (Table) event.widget;
        int clientWidth = table.getClientArea().width;
        GC gc = event.gc;
        Color oldForeground = gc.getForeground();
        Color oldBackground = gc.getBackground();
        if (PadUtil.getOsName().contains("linux")) {
            gc.setBackground(new Color(this.owner.display, new RGB(128, 64, 64)));
        } else {
            gc.setBackground(new Color(this.owner.display, new RGB(128, 255, 0)));
        }
        gc.setForeground(new Color(this.owner.display, new RGB(255, 255, 255)));
        // The fill spans the whole client width from x 0, so the row band is continuous across all
        // columns.
        gc.fillRectangle(0, event.y, clientWidth, event.height);
        gc.setForeground(oldForeground);
        gc.setBackground(oldBackground);
        // Clearing SELECTED afterwards keeps the native selection from painting over this fill.
        event.detail &= ~SWT.SELECTED;
    }
}
