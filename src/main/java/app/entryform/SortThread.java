/*
 * A thread that hands the whole sort to the UI thread: run passes a SortFinishTask to
 * display.syncExec, so this thread blocks until that task returns. sortState is package-visible
 * because SortFinishTask reads the owner's table, dir and rows through it.
 */
package app.entryform;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

final class SortThread extends Thread {
    private final Display display;
    private final ProgressBar progressBar;
    private final Shell shell;
    private final Event event;
    private final int index;
    ProgressDialogListener sortState;

    SortThread(ProgressDialogListener sortState, Display display, ProgressBar progressBar, Shell shell, Event event, int index) {
        this.sortState = sortState;
        this.display = display;
        this.progressBar = progressBar;
        this.shell = shell;
        this.event = event;
        this.index = index;
    }

    @Override
    public final void run() {
        this.display.syncExec(new SortFinishTask(this, this.progressBar, this.shell, this.event, this.index));
    }
}
