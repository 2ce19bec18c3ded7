package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 點選欄位標題: 以進度列視窗執行排序, 完成後重新載出表頭.
 */
final class ColumnSortListener implements Listener {
  InvoiceWindow owner;
  private final int index;

  ColumnSortListener(InvoiceWindow w, int columnIndex) {
    owner = w;
    index = columnIndex;
  }

  public final void handleEvent(Event event) {
    // The owner stays disabled while the sort runs, so the user cannot start a second sort or edit
    // rows.
    owner.shell.setEnabled(false);
    Display display = Display.getDefault();
    Shell progressShell = new Shell(owner.shell, SWT.BORDER);
    Monitor[] monitors = display.getMonitors();
    int width = 500; int height = 60;
    // Centred on the first monitor; with a 1920x1080 monitor at 0,0 this gives x 710, y 510. A
    // monitor narrower than the box gives offset 0.
    progressShell.setBounds(monitors[0].getBounds().x + Math.max(0, (monitors[0].getBounds().width - width) / 2), monitors[0].getBounds().y + Math.max(0, (monitors[0].getBounds().height - height) / 2), width, height);
    progressShell.setBackground(new Color(display, new RGB(64, 128, 128)));
    progressShell.addPaintListener(new BorderPaintListener(owner, progressShell, display));
    ProgressBar bar = new ProgressBar(progressShell, SWT.HORIZONTAL);
    bar.setMinimum(0);
    bar.setMaximum(100);
    bar.setSelection(0);
    bar.setBounds(6, 6, width - 12, height - 12);
    bar.addPaintListener(new ProgressTextPainter(owner, bar, display));

    // The loop below only ends once progressShell is disposed, so the sorter has to dispose it
    // when done.
    new TableSorter(this, display, bar, progressShell, event, index).start();

    progressShell.setActive();
    progressShell.open();
    while (!progressShell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
    owner.shell.setEnabled(true);
    owner.reloadHeader();
    // An empty Selection event makes the listeners refresh the detail of the selected row after
    // the reorder.
    owner.table.notifyListeners(SWT.Selection, new Event()); // 顯示選取列的明細
  }
}
