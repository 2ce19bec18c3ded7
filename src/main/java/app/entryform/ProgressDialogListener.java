/*
 * Handles an event by disabling the owning EntryForm's shell and showing a small 500×60 progress
 * popup centred on the first monitor. It then starts a SortThread with the event and the stored
 * task index, and blocks in a local event loop until the popup is disposed. Afterwards the owner's
 * shell is re-enabled, its pendingAction is reset to 0 and it is refreshed.
 */
package app.entryform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

final class ProgressDialogListener
  implements Listener
{
  EntryForm owner;
  private final int index;
  
  ProgressDialogListener(EntryForm form, int taskIndex)
  {
    owner = form;
    index = taskIndex;
  }
  
  public final void handleEvent(Event event)
  {
    owner.shell.setEnabled(false);
    Display display = Display.getDefault();
    Shell progressShell = new Shell(owner.shell, SWT.BORDER);
    Monitor[] monitors = display.getMonitors();
    int width = 500;int height = 60;
    progressShell.setSize(width, height);
    // This centres the popup on monitors[0]. For a 1920-pixel-wide monitor, x = origin + (1920 -
    // 500) / 2 = origin + 710. Math.max keeps the offset at 0 when the monitor is smaller than the
    // popup.
    progressShell.setBounds(monitors[0].getBounds().x + Math.max(0, (monitors[0].getBounds().width - width) / 2), monitors[0].getBounds().y + Math.max(0, (monitors[0].getBounds().height - height) / 2), width, height);
    progressShell.setBackground(new Color(display, new RGB(64, 128, 128)));
    progressShell.addPaintListener(new BorderPaintListener(this, progressShell, display));
    ProgressBar progressBar = new ProgressBar(progressShell, SWT.HORIZONTAL);
    progressBar.setMinimum(0);
    progressBar.setMaximum(100);
    progressBar.setSelection(0);
    // The bar is inset 6 pixels on every side so it does not cover the 5-pixel frame drawn by
    // BorderPaintListener.
    progressBar.setBounds(6, 6, width - 12, height - 12);
    progressBar.addPaintListener(new ProgressPainter(this, progressBar, display));
    
    new SortThread(this, display, progressBar, progressShell, event, index).start();
    
    progressShell.setActive();
    progressShell.open();
    // This nested event loop keeps handleEvent from returning until something disposes
    // progressShell, so the owner stays disabled for the whole run.
    while (!progressShell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    owner.shell.setEnabled(true);
    owner.pendingAction = 0;
    owner.refresh();
  }
}
