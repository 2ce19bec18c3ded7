package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionListener implements Listener {
  
  private ResultPanel page;
  
  TableSelectionListener(ResultPanel r) {
    page = r;
  }
  
  public final void handleEvent(Event e) {
    
    // Ignore check box toggles
    if (e.detail != SWT.CHECK) {
      
      TableItem[] items = page.table.getSelection();
      
      if(items.length > 0) {
        
        page.selectedIndex = page.table.getSelectionIndex();
        
        String[] f;
        
        for(int c=0; c<page.fields.size(); c++) {
          
          f = (String[]) page.fields.get(c);
          
          int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
          
          f[9] = items[0].getText(col);
          
          page.fields.set(c, f);
          
        }
        
        page.summary = page.buildSummary();

        page.updateView();
        
      }
      
    }
    
  }

}
