/*
 * Cancels the Escape traversal on the control it listens to, so Escape does not trigger the
 * default traversal, while every other traversal detail passes through unchanged.
 */
package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DefaultActionCanceller implements Listener {
  
  DefaultActionCanceller(InvoiceWindow r) {
    
  }
  
  public final void handleEvent(Event event) {
    
    switch(event.detail) {
      
      // Swallow the Escape traversal
      case SWT.TRAVERSE_ESCAPE:
        
        event.detail = SWT.TRAVERSE_NONE;
        
        event.doit = false;
        
        break;
        
    }
    
  }
  
}
