/*
 * Shades editable Text fields yellow while they hold focus and resets them to white when focus
 * leaves. One instance can serve many fields, since its only state is the Display used to build
 * the colors.
 */
package app.entryform;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

final class FocusHighlightListener
  implements FocusListener
{
  private final Display display;
  
  FocusHighlightListener(VoucherEntryDialog owner, Display currentDisplay)
  {
    display = currentDisplay;
  }
  
  public final void focusGained(FocusEvent event)
  {
    // The toString prefix test lets only Text widgets reach the casts below.
    if (event.getSource().toString().startsWith("Text")) {
      // Read-only fields keep their background in both handlers.
      if (((Text)event.widget).getEditable()) {
        ((Text)event.widget).setBackground(new Color(display, new RGB(250, 255, 128)));
      }
    }
  }
  
  public final void focusLost(FocusEvent event)
  {
    if (event.getSource().toString().startsWith("Text")) {
      if (((Text)event.widget).getEditable()) {
        ((Text)event.widget).setBackground(new Color(display, new RGB(255, 255, 255)));
      }
    }
  }
}
