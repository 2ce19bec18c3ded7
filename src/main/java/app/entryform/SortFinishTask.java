/*
 * Runs on the UI thread to sort the owner's rows by a clicked column and update the table's sort
 * marker. It picks the direction from the clicked column and the current sort column, then sorts
 * with DbUtil.sortRows, which is handed the progress bar. After the sort it sets the direction on
 * the table, fills and disposes the bar, and closes the progress shell. If the bar is already
 * disposed, it only closes the shell.
 */
package app.entryform;

import app.invoice.DbUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

final class SortFinishTask implements Runnable {
    private final ProgressBar progressBar;
    private final Shell shell;
    private final Event event;
    private final int index;
    private SortThread sortThread;

    SortFinishTask(SortThread sortThread, ProgressBar progressBar, Shell shell, Event event, int index) {
        this.sortThread = sortThread;
        this.progressBar = progressBar;
        this.shell = shell;
        this.event = event;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.progressBar.isDisposed()) {
            this.shell.close();
            return;
        }
        this.progressBar.setSelection(0);
        TableColumn sortColumn = this.sortThread.sortState.owner.table.getSortColumn();
        TableColumn clickedColumn = (TableColumn)this.event.widget;
        // dir is first read back from the table, so the flip below starts from the direction the
        // table currently shows.
        this.sortThread.sortState.owner.dir = this.sortThread.sortState.owner.table.getSortDirection();
        // clicking the current sort column flips the direction, another column starts ascending
        if (sortColumn == clickedColumn) {
            // Example: clicking the sorted column while dir is SWT.UP gives SWT.DOWN; any other
            // value becomes SWT.UP.
            this.sortThread.sortState.owner.dir = this.sortThread.sortState.owner.dir == SWT.UP ? SWT.DOWN : SWT.UP;
        } else {
            this.sortThread.sortState.owner.table.setSortColumn(clickedColumn);
            this.sortThread.sortState.owner.dir = SWT.UP;
        }
        // rows is replaced by the value sortRows returns, with index and the chosen dir passed
        // through.
        this.sortThread.sortState.owner.rows = DbUtil.sortRows(this.sortThread.sortState.owner.rows, this.index, this.sortThread.sortState.owner.dir, this.progressBar);
        this.sortThread.sortState.owner.table.setSortDirection(this.sortThread.sortState.owner.dir);
        this.progressBar.setSelection(100);
        this.progressBar.dispose();
        this.shell.close();
    }
}
