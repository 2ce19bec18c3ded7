/*
 * Keeps a salary_data connection in AppContext.salaryConnection open only while
 * AppContext.mainConnection exists, checking on every pass until outputLog.stopped becomes
 * nonzero. A new connection logs in as postgres using AppContext.password, then loads salaryReport
 * followed by salaryData.
 */
package app.invoice;

import java.sql.DriverManager;

//----------------------------------------------------------------
// 連接 salary 資料庫的背景執行作業.
//----------------------------------------------------------------
final class SalaryDbConnector implements Runnable
{
    SalaryDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // 每次15s確認連接資料庫狀態
    //--------------------------------------------------------------
    public final void run()
    {
        while (AppContext.outputLog.stopped==0) {
            if (AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) { }
                continue;
            }
            //-----------------------------------------
            // 建立連接
            //-----------------------------------------
            if (AppContext.salaryConnection==null && AppContext.mainConnection!=null) {
                String url="jdbc:postgresql://"+AppContext.outputLog.serverIp+
                    ":5432/salary_data";
                try {
                    AppContext.salaryConnection=DriverManager.getConnection(url,"postgres",AppContext.password);
                    AppContext.salaryConnection.setAutoCommit(true);
                    // The loads run inside the connecting try, so if either throws, the connection
                    // is closed and both loads repeat after the next successful reconnect.
                    AppContext.salaryReport.load();
                   AppContext.salaryData.load();
                }
                catch(Exception e) {
                    AppContext.closeConnection(AppContext.salaryConnection);
                    AppContext.salaryConnection=null;
                }
            }
            else if (AppContext.salaryConnection!=null) {
                //--------------------------------------
                // mainConnection 不存在時關閉連線
                //--------------------------------------
                if (AppContext.mainConnection==null) {
                    // The connection itself is never probed; it closes only when mainConnection is
                    // gone, and a live one waits 15 s plus 15 s, 30 s per pass.
                    AppContext.closeConnection(AppContext.salaryConnection);
                    AppContext.salaryConnection=null;
                }
                else {
                    try { Thread.sleep(15000); } catch(Exception e) {}
                }
            }
            try { Thread.sleep(15000);} catch(Exception e) {}
        }
    } // Runable
} // Class SalaryDbConnector
