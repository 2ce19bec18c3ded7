package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 輸入對話框: 每列 {標題, 長度, 輸入模式或允許字元, 輔助名稱}.
 * 確認後 session.hasResult 及 session.inputValues 存放輸入值.
 */
public final class InsertTask extends Thread implements Runnable {
  Shell shell;
  Text[] texts;

  public InsertTask(Shell parent, String title, Vector inputs) {
    AppContext.session.clearResults();
    shell = new Shell(parent, SWT.DIALOG_TRIM|SWT.APPLICATION_MODAL);
    shell.setText(title);
    shell.setLayout(new GridLayout(3, false));
    texts = new Text[inputs.size()];
    for (int row=0; row<inputs.size(); row++) {
      String[] input = (String[]) inputs.get(row);
      Label label = new Label(shell, SWT.RIGHT);
      label.setFont(AppContext.fonts.get(14));
      label.setText(input[0]);
      texts[row] = new Text(shell, SWT.BORDER);
      texts[row].setFont(AppContext.fonts.get(14));
      GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
      textData.widthHint = 240;
      texts[row].setLayoutData(textData);
      if (TimeUtil.isInteger(input[1])) texts[row].setTextLimit(Math.max(1, Integer.valueOf(input[1])));
      texts[row].addVerifyListener(new AllowedCharsFilter(input[2]));
      helperButton(shell, input[3], texts[row]);
    }
    openModal(parent, shell, new InsertButtonListener(this, false), new InsertButtonListener(this, true), 2);
  }

  /**
   * 加上 取消/確認 按鈕 (確認跨 span 欄), 置中開啟並等待關閉
   */
  static void openModal(Shell parent, Shell shell, SelectionAdapter cancelAction, SelectionAdapter confirmAction, int span) {
    Button cancel = new Button(shell, SWT.PUSH);
    cancel.setFont(AppContext.fonts.get(14));
    cancel.setText("取消");
    cancel.addSelectionListener(cancelAction);
    Button confirm = new Button(shell, SWT.PUSH);
    confirm.setFont(AppContext.fonts.get(14));
    confirm.setText("確認");
    confirm.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, span, 1));
    confirm.addSelectionListener(confirmAction);
    shell.setDefaultButton(confirm);
    shell.pack();
    shell.setLocation(parent.getBounds().x + Math.max(0, (parent.getBounds().width - shell.getSize().x) / 2),
        parent.getBounds().y + Math.max(0, (parent.getBounds().height - shell.getSize().y) / 2));
    shell.open();
    while (!shell.isDisposed()) {
      if (!shell.getDisplay().readAndDispatch()) shell.getDisplay().sleep();
    }
  }

  /**
   * 有輔助名稱的欄位加上輔助按鈕, 否則留空
   */
  static void helperButton(Shell shell, String helper, Text text) {
    if (helper == null || helper.length() == 0) {
      new Label(shell, SWT.NONE);
      return;
    }
    Button button = new Button(shell, SWT.PUSH);
    button.setText("...");
    button.addSelectionListener(new HelperButtonListener(shell, helper, text));
  }
}
