package app.invoice;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

import app.entryform.VoucherEntryDialog;

/**
 * 主視窗按鈕: 依按鈕文字開啟對應作業.
 */
final class MenuButtonListener extends SelectionAdapter {
  private final Button button;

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
    }
  }
}
