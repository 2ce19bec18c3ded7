/*
 * Fills the painted control with a vertical gradient, drawing through the Java2D Graphics2D that
 * page.painter provides for the event's GC.
 */
package app.invoice;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

final class GradientPaintListener implements PaintListener {
  
  private InvoiceWindow page;
  
  GradientPaintListener(InvoiceWindow r) {
    page = r;
  }
  
  public final void paintControl(PaintEvent pe) {
    
    Control control = (Control) pe.getSource();
    
    Point size = control.getSize();
    
    GC gc = pe.gc;
    
    // beginPaint with this GC comes before graphics(), and endPaint closes the pair after the
    // fill; the fill covers the control's full size rather than its client area.
    page.painter.beginPaint(gc);
    
    Graphics2D g2d = page.painter.graphics();
    
    // Vertical gradient from white at the top to cyan at the bottom
    GradientPaint gradient = new GradientPaint(size.x/2.0f, 0, Color.WHITE, size.x/2.0f, size.y, Color.CYAN);
    
    g2d.setPaint(gradient);
    g2d.fillRect(0, 0, size.x, size.y);
    
    page.painter.endPaint(gc);
    
  }
}
