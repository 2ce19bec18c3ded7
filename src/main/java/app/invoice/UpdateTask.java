package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 範圍設定對話框: 每列 {標題, 長度, 輔助名稱}, 勾選啟用並輸入起迄.
 * 確認後 session.filterEnabled 及 session.filterValues ({"Y"|"N", 起, 迄}).
 */
public final class UpdateTask extends Thread implements Runnable {
  Shell shell;
  Button[] checks;
  Text[] froms, tos;

  public UpdateTask(Shell parent, String title, Vector fields) {
    AppContext.session.filterEnabled = false;
    AppContext.session.filterValues = new Vector();
    shell = new Shell(parent, SWT.DIALOG_TRIM|SWT.APPLICATION_MODAL);
    shell.setText(title + " 顯示範圍設定");
    shell.setLayout(new GridLayout(6, false));
    checks = new Button[fields.size()];
    froms = new Text[fields.size()];
    tos = new Text[fields.size()];
    for (int row=0; row<fields.size(); row++) {
      String[] field = (String[]) fields.get(row);
      checks[row] = new Button(shell, SWT.CHECK);
      checks[row].setFont(AppContext.fonts.get(14));
      checks[row].setText(field[0]);
      froms[row] = rangeText(field[1]);
      InsertTask.helperButton(shell, field[2], froms[row]);
      new Label(shell, SWT.NONE).setText("~");
      tos[row] = rangeText(field[1]);
      InsertTask.helperButton(shell, field[2], tos[row]);
    }
    InsertTask.openModal(parent, shell, new RangeButtonListener(this, false), new RangeButtonListener(this, true), 5);
  }

  private Text rangeText(String length) {
    Text text = new Text(shell, SWT.BORDER);
    text.setFont(AppContext.fonts.get(14));
    GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
    data.widthHint = 160;
    text.setLayoutData(data);
    if (TimeUtil.isInteger(length)) text.setTextLimit(Math.max(1, Integer.valueOf(length)));
    return text;
  }
}
