/*
 * Runs as a background loop that keeps a PostgreSQL connection to rfid_data in
 * AppContext.rfidConnection. It waits 12 units of TimeUtil.sleep first. Each pass then idles
 * unless the station is in rfidStationList, the program is neither shutting down nor in local
 * mode, and a server IP exists. The URL uses port 25432 by default and 5432 for the alternate-port
 * cases. A live link is checked with TimeUtil.isAlive, and a dead one is dropped so the next pass
 * reconnects.
 */
package app.invoice;

import java.sql.DriverManager;

//----------------------------------------------------------------
// 連接 RFID 資料庫的背景執行作業.
//----------------------------------------------------------------
final class RfidDbConnector implements Runnable
{
    RfidDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // 定期確認 RFID 資料庫連線狀態.
    //--------------------------------------------------------------
    public final void run()
    {
        TimeUtil.sleep(12);
        while (AppContext.outputLog.stopped==0) {
            // Stations not in the list never connect but keep polling every 15 seconds, so a later
            // list change is picked up.
            if (!AppContext.outputLog.rfidStationList.contains(AppContext.outputLog.stationId)) {
                try { Thread.sleep(15000);  } catch(Exception e) {}
                continue;
            }
            if (AppContext.outputLog.shutdown || AppContext.outputLog.localMode) {
                try { Thread.sleep(15000);  } catch(Exception e) {}
                continue;
            }
            if (AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) { }
                continue;
            }
            //-----------------------------------------
            // 建立 rfidData 連接
            //-----------------------------------------
            if (AppContext.rfidConnection==null) {
                String url="jdbc:postgresql://"+AppContext.outputLog.serverIp+":25432/rfid_data";
                // The 5432 port is used when isAltPort is true or the station id occurs as a
                // substring of the literal "HHA65-SSE68".
                if (AppContext.outputLog.isAltPort() || "HHA65-SSE68".contains(AppContext.outputLog.stationId)) {
                    url="jdbc:postgresql://"+AppContext.outputLog.serverIp+":5432/rfid_data";
                }
                else if ("HHA24".contains(AppContext.outputLog.stationId) &&
                    AppContext.outputLog.serverIp.startsWith("10.")) {
                    // A station id found in "HHA24" with a server IP starting "10." uses a fixed
                    // host on port 5432 instead of serverIp.
                    url="jdbc:postgresql://10.76.39.112:5432/rfid_data";
                }
                try {
                    // No auto-commit setting is made here, unlike the igas connection.
                    AppContext.rfidConnection=DriverManager.getConnection(url,"postgres",AppContext.password);
                }
                catch(Exception e) {
                    // A failure leaves the field null for a retry on a later pass.
                    AppContext.rfidConnection=null;
                }
            }
            else {
                //--------------------------------------
                // 檢查資料庫是否可正常連入
                //--------------------------------------
                if (!TimeUtil.isAlive(AppContext.rfidConnection)) {
                    // A link that fails isAlive is closed and cleared so the next pass reconnects.
                    AppContext.closeConnection(AppContext.rfidConnection);
                    AppContext.rfidConnection=null;
                }
                else {
                    try { Thread.sleep(5000); } catch(Exception e) {}
                }
            }
            // Every pass that gets past the early checks ends with a 150-second wait, so connect
            // attempts and health checks are that far apart.
            try { Thread.sleep(150000);} catch(Exception e) {}
        }
    } // Runable
} // Class RfidDbConnector
