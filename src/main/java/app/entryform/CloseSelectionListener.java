/*
 * Selection handler that closes the shell held in the owning VoucherEntryDialog's dialog field,
 * for example when a close button is pressed.
 */
package app.entryform;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseSelectionListener
  extends SelectionAdapter
{
  private VoucherEntryDialog dialog;
  
  CloseSelectionListener(VoucherEntryDialog owner)
  {
    dialog = owner;
  }
  
  public final void widgetSelected(SelectionEvent event)
  {
    dialog.dialog.close();
  }
}
