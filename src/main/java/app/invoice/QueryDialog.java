package app.invoice;

import java.sql.Connection;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 查詢視窗: 查詢 輸入條件後列出資料表中符合的資料.
 */
public final class QueryDialog extends Thread implements Runnable {
  /**
   * All work happens in the constructor; it runs its own event loop and returns only after the
   * dialog is closed.
   */
  Shell shell;
  String tableName;      // 資料表
  Vector params;          // 查詢條件 {標題, 欄位, 值}
  Connection conn;
  String[] columns;    // 顯示的欄位
  Vector results = new Vector();
  private Table table;

  public QueryDialog(Shell parent, Connection conn, String tableName, String[] columns, String[] titles, Vector conditions) {
    this.conn = conn;
    this.tableName = tableName;
    this.columns = columns;
    params = conditions;
    Display display = parent.getDisplay();
    shell = new Shell(parent, SWT.CLOSE|SWT.MIN|SWT.MAX|SWT.RESIZE);
    shell.setText("查詢 " + tableName);
    shell.setLayout(new GridLayout(1, false));
    table = new Table(shell, SWT.BORDER|SWT.FULL_SELECTION);
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.heightHint = 300;
    data.widthHint = 700;
    table.setLayoutData(data);
    table.setFont(AppContext.fonts.get(12));
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    for (String title : titles) {
      new TableColumn(table, SWT.LEFT).setText(title);
    }
    Button query = new Button(shell, SWT.PUSH);
    query.setFont(AppContext.fonts.get(14));
    query.setText("查詢");
    query.addSelectionListener(new QueryResultListener(this));
    // results starts empty, so the table first shows only headers; the columns are packed to the
    // header text.
    refresh();
    shell.pack();
    shell.open();
    // Nested event loop: the caller stays blocked while the dialog remains usable.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
  }

  /**
   * 顯示查詢結果
   */
  void refresh() {
    // Rows are rebuilt from results on every call, so the previous rows never stay behind.
    table.removeAll();
    for (int i=0; i<results.size(); i++) {
      new TableItem(table, SWT.NONE).setText((String[]) results.get(i));
    }
    for (TableColumn column : table.getColumns()) column.pack();
  }
}
