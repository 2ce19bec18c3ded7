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
    
    Vector sqls = new Vector();
    
    for(int row=0; row<params.size(); row++) {
      
      int c = Integer.valueOf(((String[]) params.get(row))[0]);
      
      String p = ((String[]) params.get(row))[1];
      
      String ctlno1 = ((String[]) page.fieldDefs.get(c))[2];
      
      String ctlno2 = ((String[]) page.fieldDefs.get(c))[4];
      
      sqls.addElement(new String[]{ctlno1,ctlno2,p});
      
    }
    
    Thread t1 = new Thread(new UpdateTask(page.shell, page.title, sqls));
    
    t1.start();
    
    Vector filters = AppContext.session.filterValues;
    
    if(AppContext.session.filterEnabled) {
      
      if(filters.size() == params.size()) {
        
        String sid = "";
        
        // Build a range condition per enabled field; quotes in the values are doubled
        for(int i=0; i<filters.size(); i++) {
          
          if(((String[]) filters.get(i))[0].equals("Y")) {
            
            int c = Integer.valueOf(((String[]) params.get(i))[0]);
            
            String field = ((String[]) page.fieldDefs.get(c))[1];
            
            if(((String[]) filters.get(i))[1].length()>0 && ((String[]) filters.get(i))[2].length()>0) {
              sid += ("(" + field + ">='" + ((String[]) filters.get(i))[1].replace("'", "''") + "' and " + field + "<='" + ((String[]) filters.get(i))[2].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()>0 && ((String[]) filters.get(i))[2].length()==0) {
              sid += ("(" + field + ">='" + ((String[]) filters.get(i))[1].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()==0 && ((String[]) filters.get(i))[2].length()>0) {
              sid += ("(" + field + "<='" + ((String[]) filters.get(i))[2].replace("'", "''") + "') and ");
            } else if(((String[]) filters.get(i))[1].length()==0 && ((String[]) filters.get(i))[2].length()==0) {
              sid += ("length(" + field + ")=0 and ");
            }
            
          }
        }
        
        String f = (sid.length() >= 4)? sid.substring(0, sid.length()-4) : "";
        
        page.whereClause = f;
        
        page.headerRows = page.loadHeaders();
       
        page.reloadHeader();
        
        page.detailValues = page.loadDetailDefaults();

        page.reloadDetail();
        
      }
      
    }
    
  }
  
}
