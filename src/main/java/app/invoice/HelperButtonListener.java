package app.invoice;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import jobs.FieldFetchJob;
import jobs.PickerJob;

/**
 * 輔助按鈕: 依輔助名稱開啟日期/班別選擇或資料選擇, 結果填入文字框.
 */
final class HelperButtonListener extends SelectionAdapter {
  private final Shell shell;
  private final String helper;
  private final Text text;

  HelperButtonListener(Shell s, String h, Text t) {
    shell = s;
    helper = h;
    text = t;
  }

  public final void widgetSelected(SelectionEvent e) {
    String value = pick(shell, helper, text.getText());
    if (value != null) text.setText(value);
    text.setFocus();
  }

  /**
   * 開啟輔助選擇, 傳回新值; "" 為清除, null 為不變更
   */
  static String pick(Shell shell, String helper, String current) {
    String value;
    if (Arrays.asList("date", "Date", "date_time", "time", "Time", "month", "month_tw", "shift").contains(helper)) {
      new Thread(new PickerJob(shell, shell.getBounds().x + shell.getBounds().width / 4,
          shell.getBounds().y + shell.getBounds().height / 4, helper, current)).start();
      value = AppContext.session.takeText();
    } else {
      new Thread(new FieldFetchJob(shell, "", helper, current)).start();
      Vector results = AppContext.session.takeResults();
      value = (results.size() > 0) ? (String) results.get(0) : "";
    }
    return value.equals("null") ? "" : (value.length() > 0 ? value : null);
  }
}
