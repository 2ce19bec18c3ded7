/*
 * Keeps a formosa_data connection, shared through AppContext.formosaConnection, open and checked
 * in the background until outputLog.stopped becomes nonzero. The loop idles while no server
 * address is known and, unlike the other connectors, works only while outputLog.shutdown is set.
 * With no connection it logs in as postgres using AppContext.password, then lets outputLog load
 * its formosa values and stations from it; an open connection that fails TimeUtil.isAlive is
 * closed and cleared for reconnection.
 */
package app.invoice;

import java.sql.DriverManager;

// ---------------------------------------------------------------------------
// 連接 formosa 資料庫的背景執行作業.
// ---------------------------------------------------------------------------
final class FormosaDbConnector implements Runnable
{
    FormosaDbConnector(AppContext outer){
    }

    // -----------------------------------------------------------------------
    // a. 定期確認 formosa 資料庫連線狀態, 每15s檢查一次
    // -----------------------------------------------------------------------
    public final void run()
    {
        while (AppContext.outputLog.stopped==0) {
            //-----------------------
            // serverIP 未建立不執行
            //-----------------------
            if (AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) { }
                continue;
            }
            //-----------------------
            // shutdown 未設定時不執行
            //-----------------------
            if (!AppContext.outputLog.shutdown) {
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            //-----------------------
            // 建立 formosaData 連接
            //-----------------------
            if (AppContext.formosaConnection==null) {
                String url="jdbc:postgresql://"+AppContext.outputLog.serverIp+
                    ":5432/formosa_data";
                try {
                    AppContext.formosaConnection=DriverManager.getConnection(url,"postgres",AppContext.password);
                    AppContext.formosaConnection.setAutoCommit(true);
                    //------------------------------------------------
                    // 建立 formosaData 變數值
                    //------------------------------------------------
                    AppContext.outputLog.attachFormosaDb(AppContext.formosaConnection);
                    AppContext.outputLog.attachFormosaStations(AppContext.formosaConnection);
                }
                catch(Exception e) {
                    AppContext.closeConnection(AppContext.formosaConnection);
                    AppContext.formosaConnection=null;
                }
            }
            else {
                // A dead connection is cleared here and reopened only on the following pass, after
                // the 15 s wait below; a live one waits 15 s plus 15 s, 30 s per pass.
                if (!TimeUtil.isAlive(AppContext.formosaConnection)) {
                    AppContext.closeConnection(AppContext.formosaConnection);
                    AppContext.formosaConnection=null;
                }
                else {
                    try { Thread.sleep(15000); } catch(Exception e) {}
                }
            }
            try { Thread.sleep(15000); } catch(Exception e) {}
        }
    } // Runable
} // Class FormosaDbConnector
