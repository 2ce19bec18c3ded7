package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;

import app.entryform.EntryForm;
import app.entryform.ReportLauncher;
import app.entryform.VoucherEntryDialog;
import ui.table.TableView;
import ui.table2.Dialogs;

/**
 * 主視窗按鈕: 依按鈕文字開啟對應作業.
 */
final class MenuButtonListener extends SelectionAdapter {
  private final Button button;
  // 資料維護可選的資料表
  static final String[][] entryTables = {{"d_operator", "操作員"}, {"rfid", "RFID 卡"},
      {"d_prd_iq", "商品詢價"}, {"s_ns_gift_product", "贈品商品"}, {"d_wash_ns_total", "洗車統計"}};
  // 表格編輯可選的資料表
  static final String[][] gridTables = {{"d_prd_ivtx_detl", "發票明細"}, {"d_prd_item", "商品"}};

  MenuButtonListener(Button b) {
    button = b;
  }

  public final void widgetSelected(SelectionEvent e) {
    if (button.getText().equals("抵用券登錄")) {
      Vector inputs = new Vector();
      inputs.addElement(new String[] {"班別", "9", "0123456789", "shift"});
      inputs.addElement(new String[] {"每張金額", "6", "0123456789", ""});
      new Thread(new InsertTask(MainFrame.shell, "抵用券登錄", inputs)).start();
      Vector values = AppContext.session.inputValues;
      if (AppContext.session.hasResult && ((String) values.get(0)).length() > 0
          && TimeUtil.isInteger((String) values.get(1))) {
        new Thread(new VoucherEntryDialog(MainFrame.shell.getDisplay(), MainFrame.shell,
            (String) values.get(0), Integer.valueOf((String) values.get(1)))).start();
      }
    } else if (button.getText().equals("廠商進貨資料維護")) {
      new Thread(new InvoiceWindow(MainFrame.shell, button.getText(), AppContext.getConnection(),
          new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9})).start();
    } else if (button.getText().equals("資料維護")) {
      String table = pickTable(entryTables);
      if (table.length() > 0) {
        new Thread(new EntryForm(MainFrame.shell, AppContext.getConnection(), table)).start();
      }
    } else if (button.getText().equals("表格編輯")) {
      String table = pickTable(gridTables);
      if (table.length() > 0) {
        new Thread(new TableView(MainFrame.shell, AppContext.getConnection(), table)).start();
      }
    } else if (button.getText().equals("油槍錶計補正")) {
      new Thread(new AppWindow(MainFrame.shell)).start();
    } else if (button.getText().equals("抵用券查詢")) {
      Vector conditions = new Vector();
      conditions.addElement(new String[] {"班別", "shift", ""});
      conditions.addElement(new String[] {"券號", "voucher_id", ""});
      new Thread(new QueryDialog(MainFrame.shell, AppContext.getConnection(), "d_voucher",
          new String[] {"shift", "voucher_id", "amount", "employee_id"},
          new String[] {"班別", "券號", "金額", "登錄者"}, conditions)).start();
    } else if (button.getText().equals("檔案匯入")) {
      FileDialog dialog = new FileDialog(MainFrame.shell, SWT.OPEN|SWT.MULTI);
      if (dialog.open() != null) {
        new Thread(new ImportContext(MainFrame.shell, dialog.getFilterPath(), dialog.getFileNames())).start();
      }
    } else if (button.getText().equals("油槽報表")) {
      new Thread(new ReportLauncher(MainFrame.shell, "")).start();
    }
  }

  /**
   * 選擇資料表, 未選擇時為空字串
   */
  private String pickTable(String[][] tables) {
    Vector rows = new Vector();
    for (String[] table : tables) rows.addElement(table);
    return Dialogs.pickOne(MainFrame.shell, button.getText(), rows, "");
  }
}
