/*
 * Opens an UpdateTask filter dialog for the page's configured fields on a new thread. It then
 * turns the filter values held in AppContext.session into a where clause and reloads the page's
 * header and detail areas. Each params entry holds an index into page.fieldDefs and a helper text;
 * in fieldDefs, slot 1 is the column name, slot 2 the title and slot 4 the length.
 */
package app.invoice;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FilterApplyListener extends SelectionAdapter {
  
  private InvoiceWindow page;
  
  private final Vector params;
  
  FilterApplyListener(InvoiceWindow r, Vector v) {
    page = r;
    params = v;
  }
  
  public final void widgetSelected(SelectionEvent e) {
    
    Vector fields = new Vector();
    
    for(int row=0; row<params.size(); row++) {
      
      int c = Integer.valueOf(((String[]) params.get(row))[0]);
      
      String helper = ((String[]) params.get(row))[1];
      
      String title = ((String[]) page.fieldDefs.get(c))[2];
      
      String length = ((String[]) page.fieldDefs.get(c))[4];
      
      fields.addElement(new String[]{title,length,helper});
      
    }
    
    Thread t = new Thread(new UpdateTask(page.shell, page.title, fields));
    
    t.start();
    
    Vector filters = AppContext.session.filterValues;
    
    if(AppContext.session.filterEnabled) {
      
      // Filters are matched to params by position, so a count mismatch skips the whole rebuild and
      // leaves the previous clause in place.
      if(filters.size() == params.size()) {
        
        String condition = "";
        
        // Build a range condition per enabled field; quotes in the values are doubled
        for(int i=0; i<filters.size(); i++) {
          
          if(((String[]) filters.get(i))[0].equals("Y")) {
            
            int c = Integer.valueOf(((String[]) params.get(i))[0]);
            
            String field = ((String[]) page.fieldDefs.get(c))[1];
            
            if(((String[]) filters.get(i))[1].length()>0 && ((String[]) filters.get(i))[2].length()>0) {
              condition += ("(" + field + ">='" + ((String[]) filters.get(i))[1].replace("'", "''") + "' and " + field + "<='" + ((String[]) filters.get(i))[2].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()>0 && ((String[]) filters.get(i))[2].length()==0) {
              condition += ("(" + field + ">='" + ((String[]) filters.get(i))[1].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()==0 && ((String[]) filters.get(i))[2].length()>0) {
              condition += ("(" + field + "<='" + ((String[]) filters.get(i))[2].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()==0 && ((String[]) filters.get(i))[2].length()==0) {
              // An enabled field with both bounds empty matches only rows where that column has
              // zero length.
              condition += ("length(" + field + ")=0 and ");
            }
            
          }
        }
        
        // Drops the final "and " but keeps the space before it: one field amt from 10 to 20 gives
        // (amt>='10' and amt<='20') followed by a space, and no enabled field gives an empty
        // clause.
        page.whereClause = (condition.length() >= 4)? condition.substring(0, condition.length()-4) : "";
        
        page.headerRows = page.loadHeaders();
       
        page.reloadHeader();
        
        page.detailValues = page.loadDetailDefaults();

        page.reloadDetail();
        
      }
      
    }
    
  }
  
}
