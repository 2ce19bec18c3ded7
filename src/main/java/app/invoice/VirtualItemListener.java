/*
 * Supplies text for virtual table rows on demand, filling a page of rows from the window's header
 * row list at matching indexes.
 */
package app.invoice;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

final class VirtualItemListener implements Listener {
  
  private InvoiceWindow page;

  VirtualItemListener(InvoiceWindow r) {
    page = r;
  }
  
  public final void handleEvent(Event event) {
    
    Widget item = event.item;
    
    int first = event.index;
    
    if (first < 0) return; // GTK 清除虛擬表格時送出 -1, 無列可填
    
    int last = event.index + page.visibleRows;
    
    // The range is clamped to the item count: with index 10, 20 visible rows and 25 items, rows 10
    // to 24 are filled.
    int limit = Math.min(last, page.table.getItemCount());
    
    // Fill one page of rows starting at the requested index
    for(int index=first; index<limit; index++) {
      TableItem it = page.table.getItem(index);
      it.setText((String[]) page.headerRows.get(index));
    }
  }

}
