/*
 * Draws a blue frame with a five-pixel line around the shell's client area each time the control
 * it listens to paints.
 */
package app.invoice;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class BorderPaintListener implements PaintListener {
  
  private final Shell shell;
  
  private final Display display;
  
  BorderPaintListener(InvoiceWindow r, Shell s, Display d) {
    shell = s;
    display = d;
  }
  
  public final void paintControl(PaintEvent pe) {
    
    // The area is read on every paint, so the frame follows the shell's current size.
    Rectangle r = shell.getClientArea();
    
    pe.gc.setLineWidth(5);
    
    pe.gc.setForeground(new Color(display, new RGB(0, 0, 255)));
    
    pe.gc.drawRectangle(0, 0, r.width, r.height);
    
  }
  
}
