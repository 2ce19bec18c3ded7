/*
 * Runs page.queryRows with the progress bar off the UI thread and stores the result in
 * page.headerRows, then blocks in syncExec until ProgressUpdateRunnable has finished the bar and
 * closed the shell.
 */
package app.invoice;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

final class ProgressUpdateThread extends Thread {
  
  InvoiceWindow page;
  
  private final Display display;
  
  private final ProgressBar bar;
  
  private final Shell shell;
  
  ProgressUpdateThread(InvoiceWindow r, Display d, ProgressBar b, Shell s) {
    page = r;
    display = d;
    bar = b;
    shell = s;
  }
  
  @Override
  public final void run() {
    
    page.headerRows = page.queryRows(bar); // 查詢不佔用 UI 執行緒, 進度列隨時更新
    
    display.syncExec(new ProgressUpdateRunnable(this, bar, shell));
    
  }
  
}
