package app.invoice;

import java.sql.ResultSet;
import java.sql.Statement;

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
 * 油槍錶計補正: 勾選一列後以 補正 輸入調整的次數及數量.
 */
public final class AppWindow extends Thread implements Runnable {
  static Shell shell;
  Table table;
  static final String[] titles = {"島", "槍", "油品", "交易次數", "錶計次數", "差異次數",
      "交易數量", "錶計數量", "差異數量", "補正次數", "補正數量"};

  public AppWindow(Shell parent) {
    Display display = parent.getDisplay();
    shell = new Shell(parent, SWT.CLOSE|SWT.MIN|SWT.MAX|SWT.RESIZE);
    shell.setText("油槍錶計補正");
    shell.setLayout(new GridLayout(1, false));
    table = new Table(shell, SWT.BORDER|SWT.CHECK|SWT.FULL_SELECTION);
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.heightHint = 300;
    table.setLayoutData(data);
    table.setFont(AppContext.fonts.get(12));
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    for (String title : titles) {
      new TableColumn(table, title.length() > 2 ? SWT.RIGHT : SWT.LEFT).setText(title);
    }
    try (Statement stmt = AppContext.getConnection().createStatement()) {
      ResultSet rs = stmt.executeQuery("select * from d_meter order by island,gun");
      while (rs.next()) {
        String[] row = new String[titles.length];
        for (int c=0; c<row.length; c++) row[c] = rs.getString(c + 1);
        new TableItem(table, SWT.NONE).setText(row);
      }
      rs.close();
    }
    catch (Exception e) {
      System.err.println(DbUtil.getClassName() + " : " + e);
    }
    for (TableColumn column : table.getColumns()) column.pack();
    Button adjust = new Button(shell, SWT.PUSH);
    adjust.setFont(AppContext.fonts.get(14));
    adjust.setText("補正");
    adjust.addSelectionListener(new CheckedRowUpdater(this, table));
    shell.pack();
    shell.open();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
  }
}
