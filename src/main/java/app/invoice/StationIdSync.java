/*
 * Runs as a background loop that, in local mode, fills outputLog.stnid and stnidNew from the xdata
 * database's s_station row that matches stationId. Each attempt opens a fresh connection to
 * getHost() on port 5432 using getPassword(), and closes it in finally. Once stnid is non-empty,
 * no more queries are made. The loop polls every 5 seconds and ends only when stopped becomes
 * non-zero.
 */
package app.invoice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

//----------------------------------------------------------------
// 這個執行緒用來從 xdata 資料庫取得站台的 stnid 資料.
//----------------------------------------------------------------
final class StationIdSync implements Runnable
{
    StationIdSync(AppContext outer)
    {
    }


    // --------------------------------------------------------------
    // a. 區域模式下定期連接 xdata 資料庫
    // b. 依 stationId 取得 stnid 及 stnidNew, 取得後不再查詢.
    // *. 每 5 秒檢查一次.
    // --------------------------------------------------------------
    public final void run()
    {
        // Declared outside the loop but reassigned on every attempt; no connection is kept between
        // passes.
        Connection conn = null;
        // The initial 10-second delay lets the settings be loaded before the first check.
        try { Thread.sleep(10000); } catch(Exception e) {}
        // The loop has no other exit; the stopped check below is the only way out.
        while (true) {
            if (AppContext.outputLog.stopped != 0)  return;

            // a. 非區域模式或尚無站台代碼時不檢查.
            if (!AppContext.outputLog.localMode ||
                AppContext.outputLog.stationId.length()==0) {
                // Outside local mode, or with no station id yet, the loop polls and does nothing.
                try { Thread.sleep(5000); } catch(Exception e) {}
                continue;
            }

            // b. 檢查是否已經取得 stnid
            if (AppContext.outputLog.stnid.length()>0) {
                // A non-empty stnid means the lookup is done; the thread keeps running but only
                // polls.
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }

            // c. 連接 xdata 資料庫, 依 stationId 查詢站台資料.
            {
                String hostIp = AppContext.outputLog.getHost();
                String url = "jdbc:postgresql://"+hostIp+":5432/xdata";
                PreparedStatement stmt = null;
                String stationId = AppContext.outputLog.stationId;
                try {
                    // The host and password come from outputLog, not from the shared
                    // AppContext.password that the other connectors use.
                    conn=DriverManager.getConnection(url,"postgres",AppContext.outputLog.getPassword());
                    String sql="SELECT * FROM s_station where station_id=?";
                    stmt = conn.prepareStatement(sql);
                    stmt.setString(1, stationId);
                    ResultSet rs = stmt.executeQuery();

                    //------------------------------------------
                    // 取得 [STNID] [STNIDNEW]
                    //------------------------------------------
                    if (rs.next()) {
                        // When no row matches, stnid stays empty and the query is repeated 5
                        // seconds later.
                        String stnid=rs.getString("station_stnid");
                        String stnidNew=rs.getString("station_stnid_new");
                        AppContext.outputLog.stnid=stnid;
                        AppContext.outputLog.stnidNew=stnidNew;
                    }
                    rs.close();
                }
                catch(Exception e) {
                    // Errors are logged and the next pass simply tries again.
                    System.err.println("sa6 : "+e);
                }
                finally {
                    // Both handles are closed each pass, and any close error is ignored.
                    try { 
                        stmt.close(); 
                        conn.close(); 
                    } 
                    catch (Exception e) { }
                }
            }
            try { Thread.sleep(5000); } catch(Exception e) {}
        }
    }
} // Class StationIdSync
