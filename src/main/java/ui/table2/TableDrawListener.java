package ui.table2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class TableDrawListener implements Listener {
    public final void handleEvent(final Event e) {
	e.detail &= ~SWT.HOT;
	if ((e.detail & SWT.SELECTED) == 0) {
	    return;
	}
	final Table table = (Table) e.widget;
	final GC gc = e.gc;
	final Color background = gc.getBackground();
	gc.setBackground(new Color(TableDialog.display, new RGB(128, 64, 64)));
	gc.fillRectangle(0, e.y, table.getClientArea().width, e.height);
	gc.setBackground(background);
	e.detail &= ~SWT.SELECTED;
    }
}
