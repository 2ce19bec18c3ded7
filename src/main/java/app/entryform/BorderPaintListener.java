/*
 * Paints a 5-pixel blue frame around the whole client area of one shell each time that shell is
 * repainted. The progress popup registers it on its own shell so the popup has a visible edge.
 */
package app.entryform;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class BorderPaintListener
  implements PaintListener
{
  private final Shell shell;
  private final Display display;
  
  BorderPaintListener(ProgressDialogListener owner, Shell targetShell, Display currentDisplay)
  {
    shell = targetShell;
    display = currentDisplay;
  }
  
  public final void paintControl(PaintEvent event)
  {
    // The client area is read on every paint, so the frame follows any change in the shell's size.
    Rectangle clientArea = shell.getClientArea();
    
    event.gc.setLineWidth(5);
    event.gc.setForeground(new Color(display, new RGB(0, 0, 255)));
    event.gc.drawRectangle(0, 0, clientArea.width, clientArea.height);
  }
}
