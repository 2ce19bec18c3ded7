package ui.table2;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 開啟後將焦點移到選擇表格.
 */
final class DialogTimerTask implements Runnable {
    DialogTimerTask(final Shell parentShell, final Shell caller, final Text textbox) {
    }

    public final void run() {
	if (!TableDialog.shell.isDisposed()) {
	    TableDialog.table.setFocus();
	}
    }
}
