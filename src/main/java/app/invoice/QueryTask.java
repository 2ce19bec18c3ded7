package app.invoice;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * 查詢條件輸入: 每個條件 {標題, 欄位, 值} 一列,
 * 確認後 session.queryReady 及 session.queryParams (更新值後的條件).
 */
public final class QueryTask extends Thread implements Runnable {
  public QueryTask(Shell parent, String title, Vector params) {
    AppContext.session.queryReady = false;
    Vector inputs = new Vector();
    for (int i=0; i<params.size(); i++) {
      inputs.addElement(new String[] {((String[]) params.get(i))[0], "20", "", ""});
    }
    new Thread(new InsertTask(parent, title, inputs)).start();
    if (AppContext.session.hasResult) {
      Vector updated = new Vector();
      for (int i=0; i<params.size(); i++) {
        String[] param = ((String[]) params.get(i)).clone();
        param[2] = (String) AppContext.session.inputValues.get(i);
        updated.addElement(param);
      }
      AppContext.session.queryParams = updated;
      AppContext.session.queryReady = true;
    }
  }
}
