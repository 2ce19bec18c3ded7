package app.entryform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 報表申請 (d_tank_st): 以進度列視窗執行 ProgressTask, 報表伺服器完成後關閉.
 */
public final class ReportLauncher extends Thread implements Runnable {
    public ReportLauncher(Shell parent, String code) {
        Display display = parent.getDisplay();
        Shell shell = new Shell(parent, SWT.BORDER);
        shell.setText("報表申請");
        shell.setBounds(parent.getBounds().x + Math.max(0, (parent.getBounds().width - 500) / 2),
                parent.getBounds().y + Math.max(0, (parent.getBounds().height - 60) / 2), 500, 60);
        ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL);
        bar.setBounds(6, 6, 488, 48);
        ProgressTask task = new ProgressTask(this, bar, shell, code);
        new Thread(() -> display.syncExec(task)).start();
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
