/*
 * Forces typed or pasted text to upper case by rewriting the verify event's text before the widget
 * inserts it.
 */
package app.entryform;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class UpperCaseVerifyListener
  implements VerifyListener
{
  UpperCaseVerifyListener(VoucherEntryDialog owner) {}
  
  public final void verifyText(VerifyEvent event)
  {
    event.text = event.text.toUpperCase();
  }
}
