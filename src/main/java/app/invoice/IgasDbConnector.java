/*
 * Runs as a background loop that keeps a PostgreSQL connection to the igas_data database on port
 * 5432 in the shared AppContext.igasConnection. Each pass waits while the program is shutting
 * down, in local mode, or missing a station id or server IP. It then connects, or checks that
 * mainConnection still exists. A station not in igasStationList has its connection closed and the
 * loop ends for good. The loop runs until outputLog.stopped becomes non-zero.
 */
package app.invoice;

import java.sql.DriverManager;

//----------------------------------------------------------------
// 連接 igas 資料庫的背景執行作業.
//----------------------------------------------------------------
final class IgasDbConnector implements Runnable
{
    /**
     * The outer context is not kept; all state is read through AppContext's static fields.
     */
    IgasDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // a. 定期確認 igas 資料庫連線狀態
    //    每 15 秒檢查一次
    // --------------------------------------------------------------
    public final void run()
    {
        // Any non-zero stopped value ends the thread after the current pass.
        while (AppContext.outputLog.stopped==0) {
            //--------------------------------
            // 程式關閉中或區域模式時不建立連線
            //--------------------------------
            if (AppContext.outputLog.shutdown || AppContext.outputLog.localMode) {
                // Waits 5 seconds and rechecks without touching an existing connection.
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            //-----------------------------------------------------
            // 沒有站台代碼或伺服器 IP
            //-----------------------------------------------------
            if (AppContext.outputLog.stationId.length()==0 ||
                AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            //-----------------------------------------------------
            // 限定清單中的站台需建立連線. 其他站台關閉連線並結束.
            //-----------------------------------------------------
            if (!AppContext.outputLog.igasStationList.contains(AppContext.outputLog.stationId)) {
                // A station outside the list gets any open connection closed and the field cleared
                // before the thread stops.
                if (AppContext.igasConnection!=null) {
                    AppContext.closeConnection(AppContext.igasConnection);
                }
                AppContext.igasConnection=null;
                // Leaves the loop, so this thread never reconnects for this run, even if the list
                // later changes.
                break;
            }
            //-----------------------------------------
            // 建立連接
            //-----------------------------------------
            if (AppContext.igasConnection==null) {
                String url="jdbc:postgresql://"+AppContext.outputLog.serverIp+
                    ":5432/igas_data";
                try {
                    // Uses the shared AppContext.password and auto-commit, so each statement on
                    // this connection commits on its own.
                    AppContext.igasConnection=DriverManager.getConnection(url,"postgres",AppContext.password);
                    //--------------------------------------
                    // 設定自動提交模式.
                    //--------------------------------------
                    AppContext.igasConnection.setAutoCommit(true);
                }
                catch(Exception e) {
                    // A failed connect leaves the field null, so the next pass, 15 seconds later,
                    // tries again.
                    AppContext.igasConnection=null;
                }
            }
            else {
                //--------------------------------------
                // mainConnection 不存在時關閉連線
                //--------------------------------------
                if (AppContext.mainConnection==null) {
                    // The igas link is kept only while mainConnection exists; once that is null
                    // this connection is dropped.
                    AppContext.closeConnection(AppContext.igasConnection);
                    AppContext.igasConnection=null;
                }
                else {
                    // When the link is kept, this extra 5 seconds plus the 15 below gives a
                    // 20-second check interval.
                    try { Thread.sleep(5000); } catch(Exception e) {}
                }
            }
            try { Thread.sleep(15000);} catch(Exception e) {}
        }
    } // Runable
} // Class IgasDbConnector
