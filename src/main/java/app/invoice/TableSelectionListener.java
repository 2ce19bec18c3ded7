/*
 * Reacts to row selection in the invoice table by copying cells of the first selected row into the
 * key field records, then reloading the detail defaults and the detail view.
 */
package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionListener implements Listener {
  
  private InvoiceWindow page;
  
  TableSelectionListener(InvoiceWindow r) {
    page = r;
  }
  
  public final void handleEvent(Event e) {
    
    // Ignore check box toggles
    if (e.detail != SWT.CHECK) {
      
      TableItem[] items = page.table.getSelection();
      
      if(items.length > 0) {
        
        page.selectedRow = page.table.getSelectionIndex();
        
        String[] f;
        
        // Each key field is a String array whose slot 8 holds the column index to read and whose
        // slot 9 receives that column's text.
        for(int c=0; c<page.keyFields.size(); c++) {
          
          f = (String[]) page.keyFields.get(c);
          
          int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
          
          f[9] = items[0].getText(col);
          
          page.keyFields.set(c, f);
          
        }
        
        page.detailValues = page.loadDetailDefaults();

        page.reloadDetail();
        
      }
      
    }
    
  }

}
