/*
 * Sorts the table's header rows by a clicked column while a progress bar is shown, then closes the
 * progress window. run reads the sort column and direction from the table reached through
 * outer.owner.owner, picks the new direction, and passes the rows, the column index and the bar to
 * DbUtil.sortRows. The result replaces headerRows, and the table's sort indicator is updated to
 * match.
 */
package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**-------------------------------*/
// 表格欄位排序的背景工作.
/*---------------------------------*/
final class ColumnSortTask implements Runnable
{
    /**
     * Entry to the shared table state, reached as outer.owner.owner, whose table, dir and
     * headerRows are read and written by run.
     */
    private TableSorter outer;
    private final ProgressBar bar;
    private final Shell shell;
    private final Event event;
    private final int columnIndex;

    ColumnSortTask(TableSorter outer,final ProgressBar bar,
        final Shell shell,final Event event,int columnIndex)
    {
        this.outer = outer;
        this.bar = bar;
        this.shell = shell;
        this.event = event;
        this.columnIndex=columnIndex;
    }

    // --------------------------------------------------------
    // [1] 設定 ProgressBar 為 0.
    // [2] 依點選欄位切換排序方向並排序 reportData.
    // [3] 完成後關閉 ProgressBar 及視窗.
    // --------------------------------------------------------------
    @Override
    public final void run()
    {
        // If the bar was already disposed, the window is closed and no sort is done.
        if (bar.isDisposed()) {
            shell.close();
            return;
        }
        bar.setSelection(0);

        //------------------------------------
        // 檢查排序方式.
        //------------------------------------
        TableColumn column = outer.owner.owner.table.getSortColumn();
        TableColumn curColumn = (TableColumn)event.widget;
        outer.owner.owner.dir = outer.owner.owner.table.getSortDirection();
        // Clicking the column that is already sorted flips its direction: UP becomes DOWN and any
        // other value becomes UP.
        if (column == curColumn) {
            outer.owner.owner.dir = outer.owner.owner.dir == SWT.UP ? SWT.DOWN : SWT.UP;
        }
        else {
            // A different column becomes the sort column and always starts ascending.
            outer.owner.owner.table.setSortColumn(curColumn);
            outer.owner.owner.dir = SWT.UP;
        }
        // The rows are replaced by the sorted result; the bar is passed so sortRows can report
        // progress on it.
        outer.owner.owner.headerRows=DbUtil.sortRows(outer.owner.owner.headerRows,
            columnIndex,outer.owner.owner.dir,bar);
        // The header arrow is set only after sorting, so it matches the stored rows.
        outer.owner.owner.table.setSortDirection(outer.owner.owner.dir);

        //----------------------------------------
        // 結束排序並關閉 Bar.
        //----------------------------------------
        bar.setSelection(100);
        bar.dispose();
        shell.close();
    }
}
