/*
 * Maintains the elin_data connection in AppContext.elinConnection as a follower of the POS
 * connection. Each pass requires, in order, this station in elinStationList, neither shutdown nor
 * local mode, and a known server address, and waits 5 s when any of these fails. It then opens the
 * connection while posConnection exists, or closes it once posConnection is gone, until
 * outputLog.stopped becomes nonzero.
 */
package app.invoice;

import java.sql.DriverManager;

//----------------------------------------------------------------
// 連接 elin 資料庫的背景執行作業.
//----------------------------------------------------------------
final class ElinDbConnector implements Runnable
{
    ElinDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // 每次15s確認連接資料庫狀態
    //--------------------------------------------------------------
    public final void run()
    {
        TimeUtil.sleep(10);
        while (AppContext.outputLog.stopped==0) {
            //--------------------------------
            // 不在清單中的站台不需建立連線.
            //--------------------------------
            if (!AppContext.outputLog.elinStationList.contains(AppContext.outputLog.stationId)) {
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            //--------------------------------
            // 程式關閉中或區域模式時不建立連線
            //--------------------------------
            if (AppContext.outputLog.shutdown || AppContext.outputLog.localMode) {
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            if (AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) { }
                continue;
            }
            //-----------------------------------------
            // 建立 elinData 連接
            //-----------------------------------------
            if (AppContext.elinConnection==null && AppContext.posConnection!=null) {
                String port="16888";
                if (AppContext.outputLog.isAltPort()) {
                    port="16999";
                }
                String url=(AppContext.outputLog.serverIp.startsWith("10."))?
                        "jdbc:postgresql://"+AppContext.outputLog.serverIp.replace(".222", ".102")+":5432/elin_data":
                        "jdbc:postgresql://"+AppContext.outputLog.serverIp+":"+port+"/elin_data";
                try {
                    AppContext.elinConnection=DriverManager.getConnection(url,AppContext.outputLog.posUser,AppContext.outputLog.posPassword);
                    AppContext.elinConnection.setAutoCommit(true);
                }
                catch(Exception e) {
                    // If getConnection threw, the field is still null; if setAutoCommit threw, the
                    // opened connection is closed here. Clearing the field lets the next pass
                    // retry.
                    AppContext.closeConnection(AppContext.elinConnection);
                    AppContext.elinConnection=null;
                }
            }
            else if (AppContext.elinConnection!=null) {
                //--------------------------------------
                // 連接到 POS 實體 DB 才需要建立連線
                //--------------------------------------
                if (AppContext.posConnection==null) {
                    // The elin connection is never probed itself; it is dropped only when the POS
                    // connection is gone.
                    AppContext.closeConnection(AppContext.elinConnection);
                    AppContext.elinConnection=null;
                }
                else {
                    // A healthy connection waits 5 s here plus 15 s below, so it is rechecked
                    // about every 20 s.
                    try { Thread.sleep(5000); } catch(Exception e) {}
                }
            }
            try { Thread.sleep(15000);} catch(Exception e) {}
        }
    } // Runable
} // Class ElinDbConnector
