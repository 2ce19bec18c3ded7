package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 主視窗: 每個作業一個按鈕, 下方為訊息記錄.
 */
public final class MainFrame {
  static Shell shell;
  static final String[] screens = {"抵用券登錄", "廠商進貨資料維護", "資料維護", "表格編輯",
      "油槍錶計補正", "抵用券查詢", "檔案匯入", "油槽報表"};

  public static void main(String[] args) {
    Display display = new Display();
    new AppContext();
    open(display);
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
    AppContext.outputLog.stopped = 1; // 結束背景作業
    display.dispose();
    System.exit(0);
  }

  /**
   * 建立主視窗
   */
  static Shell open(Display display) {
    shell = new Shell(display);
    shell.setText("加油站後台管理");
    shell.setLayout(new GridLayout(1, false));
    Composite buttons = new Composite(shell, SWT.NONE);
    buttons.setLayout(new GridLayout(4, true));
    buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    for (String screen : screens) {
      Button button = new Button(buttons, SWT.PUSH);
      button.setFont(AppContext.fonts.get(14));
      button.setText(screen);
      button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      button.addSelectionListener(new MenuButtonListener(button));
    }
    Text logText = new Text(shell, SWT.MULTI|SWT.BORDER|SWT.V_SCROLL|SWT.READ_ONLY);
    logText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    AppContext.outputLog.text = logText;
    new SelectionView(shell, shell, logText, 3);
    shell.setSize(900, 600);
    shell.open();
    return shell;
  }
}
