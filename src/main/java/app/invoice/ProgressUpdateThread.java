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
    
    display.syncExec(new ProgressUpdateRunnable(this, bar, shell));
    
  }
  
}
