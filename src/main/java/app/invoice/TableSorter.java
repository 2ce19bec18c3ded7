package app.invoice;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 在 UI 執行緒上執行 ColumnSortTask.
 */
final class TableSorter extends Thread {
  ColumnSortListener owner;
  private final Display display;
  private final ProgressBar bar;
  private final Shell shell;
  private final Event event;
  private final int index;

  TableSorter(ColumnSortListener l, Display d, ProgressBar b, Shell s, Event e, int columnIndex) {
    owner = l;
    display = d;
    bar = b;
    shell = s;
    event = e;
    index = columnIndex;
  }

  @Override
  public final void run() {
    display.syncExec(new ColumnSortTask(this, bar, shell, event, index));
  }
}
