/*
 * Draws the progress as red bold text centred over the progress bar on each paint, taking the
 * percentage from the bar's selection and range.
 */
package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;

final class ProgressTextPainter implements PaintListener {
  
  private final ProgressBar bar;
  
  private final Display display;
  
  ProgressTextPainter(InvoiceWindow r, ProgressBar b, Display d) {
    bar = b;
    display = d;
  }
  
  public final void paintControl(PaintEvent e) {
    
    // With selection 30 and a range of 0 to 120 this gives 25.0, shown as "25.0%", since the
    // double is not rounded.
    double d = ((double) bar.getSelection() / (bar.getMaximum() - bar.getMinimum())) * 100.0;
    
    String s = d + "%";
    
    Point p = bar.getSize();
    
    Font f = new Font(display, "Courier", 10, SWT.BOLD);
    
    e.gc.setFont(f);
    
    e.gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
    
    FontMetrics fm = e.gc.getFontMetrics();
    
    // Text width is estimated as average character width times character count.
    int x = fm.getAverageCharWidth()*s.length();
    
    int y = fm.getHeight();
    
    // Center the percentage text on the bar
    e.gc.drawString(s, (p.x - x)/2, (p.y - y)/2, true);
    
    // The font is created on each paint and disposed here because SWT fonts hold native resources.
    f.dispose();
    
  }
  
}
