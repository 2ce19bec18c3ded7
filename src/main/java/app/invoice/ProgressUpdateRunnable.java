/*
 * Finishes a progress display on the UI thread: sets the bar to 0 then 100, disposes it and closes
 * the shell. If the bar is already disposed, it only closes the shell.
 */
package app.invoice;

import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

final class ProgressUpdateRunnable implements Runnable {
  
  private ProgressUpdateThread thread;
  
  private final ProgressBar bar;
  
  private final Shell shell;
  
  ProgressUpdateRunnable(ProgressUpdateThread t, ProgressBar b, Shell s) {
    thread = t;
    bar = b;
    shell = s;
  }
  
  public void run() {
    
    if(bar.isDisposed()) {
      shell.close();
      return;
    }
    
    bar.setSelection(0);
    
    bar.setSelection(100);
    
    bar.dispose();
    
    shell.close();
    
  }
  
}
