package app.invoice;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 檔案匯入: 以進度列視窗執行 ProgressWorker, 匯入記錄寫入資料目錄的 import.log.
 */
public final class ImportContext extends Thread implements Runnable {
  FileImporter importer;

  public ImportContext(Shell parent, String source, String[] files) {
    int id = 1;
    try (Statement stmt = AppContext.getConnection().createStatement()) {
      ResultSet rs = stmt.executeQuery("select coalesce(max(batch_id),0)+1 from d_import");
      if (rs.next()) id = rs.getInt(1);
      rs.close();
      importer = new FileImporter(new File(AppContext.outputLog.dataDir, "import.log"));
    }
    catch (Exception e) {
      System.err.println(DbUtil.getClassName() + " : " + e);
      return;
    }
    importer.stream.println(TimeUtil.getDateTime() + " 第 " + id + " 批 " + source + " : " + String.join(",", files));
    Display display = parent.getDisplay();
    Shell shell = new Shell(parent, SWT.BORDER);
    shell.setText("檔案匯入");
    shell.setBounds(parent.getBounds().x + Math.max(0, (parent.getBounds().width - 500) / 2),
        parent.getBounds().y + Math.max(0, (parent.getBounds().height - 60) / 2), 500, 60);
    ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL);
    bar.setBounds(6, 6, 488, 48);
    bar.addPaintListener(new ProgressTextPainter(null, bar, display));
    ProgressWorker worker = new ProgressWorker(this, bar, source, id, files);
    new Thread(() -> display.syncExec(worker)).start();
    shell.open();
    while (!bar.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
    shell.close();
  }
}
