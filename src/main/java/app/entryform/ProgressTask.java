/*
 * Requests a report by inserting a row into d_report, then drives a progress bar while waiting for
 * the temporary table named in that row. The bar moves from 0 to about 10 while the code waits for
 * the table to exist. It moves from 10 to 99 as percentages are polled from the table's seq=0 row,
 * and ends at 100. The temporary table is then dropped, the bar disposed and the shell closed.
 * Database failures are logged to stderr, and the run still ends by closing the shell.
 */
package app.entryform;

import app.invoice.TimeUtil;
import app.invoice.AppContext;
import app.invoice.DbUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

final class ProgressTask implements Runnable
{
  private final ProgressBar progressBar;
  private final Shell shell;
  private final String reportCode;
  
  ProgressTask(ReportLauncher launcher, ProgressBar bar, Shell parentShell, String code)
  {
    progressBar = bar;
    shell = parentShell;
    reportCode = code;
  }
  
  public final void run()
  {
    // If the bar is already gone, only the shell is closed and no request is made.
    if (progressBar.isDisposed())
    {
      shell.close();
      return;
    }
    progressBar.setSelection(0);
    String reportId = "d_tank_st";
    String codePrefix = "";
    int pass = 0;
    // The loop body runs twice: pass 0 only builds codePrefix, and pass 1 does all the work and
    // returns.
    for (;;)
    {
      if (pass > 0)
      {
        String tableName = "d_tmp" + System.currentTimeMillis();
        // For reportCode "ABC" this gives "ABC@@d_tmp<millis>". An empty reportCode gives
        // "null@@d_tmp<millis>".
        String requestCode = codePrefix + tableName;
        try
        {
          PreparedStatement insertStatement = AppContext.getConnection().prepareStatement("insert into d_report (tran_time,id,code) values (?,?,?)");
          insertStatement.setString(1, TimeUtil.getDateTime());
          insertStatement.setString(2, reportId);
          insertStatement.setString(3, requestCode);
          insertStatement.addBatch();
          // The batch runs with auto-commit off, which is switched back on afterwards. If the
          // insert fails, the catch rolls back and logs, and the wait below still runs.
          AppContext.getConnection().setAutoCommit(false);
          insertStatement.executeBatch();
          AppContext.getConnection().setAutoCommit(true);
          insertStatement.close();
        }
        catch (Exception e)
        {
          DbUtil.rollback(AppContext.getConnection());
          System.err.println(DbUtil.getClassName() + "." + Thread.currentThread().getStackTrace()[1].getMethodName() + " : " + e);
        }
        // wait up to 10 seconds for the temporary result table to appear
        long waitStart = System.currentTimeMillis();
        long waitNow = System.currentTimeMillis();
        int step = 0;
        boolean ready = false;
        while (waitNow - waitStart <= 10000L)
        {
          // 10 * step / 10 equals step, so the bar advances by one for each one-second check.
          progressBar.setSelection(10 * step++ / 10);
          if (DbUtil.tableExists(AppContext.getConnection(), tableName))
          {
            ready = true;
            break;
          }
          try
          {
            Thread.sleep(1000L);
          }
          catch (Exception e) {}
          waitNow = System.currentTimeMillis();
        }
        // The bar is forced to 10 whether or not the table appeared. If it did not appear, polling
        // is skipped, but the drop and close below still happen.
        progressBar.setSelection(10);
        if (ready)
        {
          Statement statement = null;
          try
          {
            statement = AppContext.getConnection().createStatement();
            long pollStart = System.currentTimeMillis();
            long pollNow = System.currentTimeMillis();
            // poll the progress row for up to 4 minutes until it reports "end"
            while (pollNow - pollStart <= 240000L)
            {
              String value = "";
              ResultSet resultSet = statement.executeQuery("select * from " + tableName + " where seq=0");
              if (resultSet.next()) {
                value = resultSet.getString("gvalue");
              }
              resultSet.close();
              if (value.equals("end")) {
                break;
              }
              // "percent50" maps to 10 + 50 * 89 / 100 = 54, and "percent100" maps to 99. A
              // non-numeric suffix makes Integer.valueOf throw, which ends polling through the
              // catch below.
              if ((value.startsWith("percent")) && (value.replace("percent", "").length() > 0)) {
                progressBar.setSelection(10 + Integer.valueOf(value.replace("percent", "")).intValue() * 89 / 100);
              }
              try
              {
                Thread.sleep(1000L);
              }
              catch (Exception e) {}
              pollNow = System.currentTimeMillis();
            }
          }
          catch (Exception e)
          {
            System.err.println(DbUtil.getClassName() + "." + Thread.currentThread().getStackTrace()[1].getMethodName() + " : " + e);
          }
          finally
          {
            try
            {
              statement.close();
            }
            catch (Exception e) {}
          }
        }
        try
        {
          Statement dropStatement = AppContext.getConnection().createStatement();
          // IF EXISTS lets this run even when the table never appeared.
          dropStatement.execute("drop table IF EXISTS " + tableName);
          dropStatement.close();
        }
        catch (Exception e) {}
        progressBar.setSelection(100);
        progressBar.dispose();
        shell.close();
        return;
      }
      codePrefix = codePrefix + (reportCode.length() == 0 ? "null" : reportCode) + "@@";
      pass++;
    }
  }
}
