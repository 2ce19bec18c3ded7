/*
 * Starts a QueryTask dialog on a new thread. When AppContext.session reports queryReady, it
 * queries the dialog's table with the session's parameters, then either replaces and refreshes the
 * dialog's results or shows a no-match message.
 */
package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

final class QueryResultListener extends SelectionAdapter {
  
  private QueryDialog window;
  
  QueryResultListener(QueryDialog s) {
    window = s;
  }
  
  public final void widgetSelected(SelectionEvent event) {
    
    Thread t = new Thread(new QueryTask(window.shell, window.tableName, window.params));
    
    t.start();
    
    if(AppContext.session.queryReady) {
      
      Vector params = AppContext.session.queryParams;
      
      // The new parameters are kept even when nothing matches, so the next click passes them to
      // QueryTask again.
      window.params = params;
      
      Vector query = TableQuery.queryRows(window.conn, window.tableName, window.columns, params);
      
      if(query.size() > 0) {
        
        window.results = query;
        
        window.refresh();
        
      } else {
        MessageBox mb = new MessageBox(window.shell, SWT.OK|SWT.ICON_ERROR);
        mb.setText("提示訊息");
        mb.setMessage("查無符合資料!!\n");
        mb.open();
      }
      
    }
  }
}
