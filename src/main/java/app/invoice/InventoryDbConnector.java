/*
 * Runs as a background loop that keeps a PostgreSQL connection to inv_data on port 5432 in
 * AppContext.inventoryConnection. It waits while the server IP is empty. On each new connection it
 * reads this station's s_station row inside a reportData.beginUpdate/endUpdate pair. Later passes
 * test the link with TimeUtil.isAlive and drop a dead one, so the next pass reconnects. The loop
 * ends when outputLog.stopped becomes non-zero.
 */
package app.invoice;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

//----------------------------------------------------------------
// 連接 inv_data 資料庫的背景執行作業.
//----------------------------------------------------------------
final class InventoryDbConnector implements Runnable
{
    InventoryDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // 定期確認 inv_data 資料庫連線狀態, 連線時查詢站台資料.
    //--------------------------------------------------------------
    public final void run()
    {
        // Unlike the igas loop, this one does not stop on shutdown or local mode; only stopped
        // ends it.
        while (AppContext.outputLog.stopped==0) {
            //------------------------------------------
            // 中心資料庫 IP 未決定不執行.
            //------------------------------------------
            if (AppContext.outputLog.serverIp.length()==0) {
                // No connection is tried until the central server IP is known.
                TimeUtil.sleep(5);
                continue;
            }
            //------------------------------------------
            // 建立 inv_data 連接
            //------------------------------------------
            if (AppContext.inventoryConnection==null) {
                String url="jdbc:postgresql://"+AppContext.outputLog.serverIp+":5432/inv_data";
                try {
                    AppContext.inventoryConnection=DriverManager.getConnection(url,"postgres",AppContext.password);
                    // Runs only after a successful connect; the station query's own exceptions are
                    // caught inside, so endUpdate below is still reached.
                    AppContext.reportData.beginUpdate();
                    String workpath="";
                    String station=AppContext.outputLog.stationId;
                    //-------------------------------
                    // 查詢站台資料
                    //-------------------------------
                    PreparedStatement stmt=null;
                    try {
                        String sql="select * from s_station where id=?";
                        // Reads through AppContext.getInventoryConnection, which is the connection
                        // just opened above.
                        stmt=AppContext.getInventoryConnection().prepareStatement(sql);
                        stmt.setString(1,station);
                        ResultSet rs=stmt.executeQuery();
                        if (rs.next()) {
                            // The soft_version column is used as the work path passed to
                            // DataUtil.fetchValue.
                            workpath=rs.getString("soft_version");
                            String values=rs.getString("mark");
                            // Goes on only when the station id has five characters and mark has
                            // fourteen; otherwise the row is read and nothing more is done.
                            if (station.length()==5 && values.length()==14) {
                                String oDate=values;
                                // The first eight characters of mark, in YYYYMMDD form, are turned
                                // into YYYY/MM/DD so they can be compared with TimeUtil.getDate.
                                oDate=oDate.substring(0,4)+"/"+
                                oDate.substring(4,6)+"/"+oDate.substring(6,8);
                                String tDate=TimeUtil.getDate();
                                int dayDiff=TimeUtil.dayDifference(tDate,oDate);
                                // Goes on only when that date is within 10 days of today, in
                                // either direction.
                                if (Math.abs(dayDiff)<=10) {
                                    try {
                                        // The lookup key is the station id, the full mark and a
                                        // trailing "2".
                                        String id=station+values+"2";
                                        String mark=DataUtil.fetchValue(id,workpath,false);
                                        if (mark.compareTo("0")>=0 && mark.length()==1) {
                                        }
                                    }
                                    catch (Exception e) {
                                        // A failure in the value lookup is logged and the
                                        // connection is kept.
                                        System.err.println("gets_station 1 : "+e);
                                    }
                                }
                            }
                        }
                        rs.close();
                    }
                    catch (Exception e) {
                        System.err.println("gets_station 2 : "+e);
                    }
                    finally {
                        // Close errors are ignored, including the case where stmt was never
                        // created.
                        try {stmt.close();}catch (Exception e) { }
                    }
                    AppContext.reportData.endUpdate();
                }
                catch(Exception e) {
                    // A failed connect clears the field, so the next pass retries; beginUpdate is
                    // not called in that case.
                    AppContext.inventoryConnection=null;
                }
            }
            else { 
                // ------------------------------------
                // 檢查資料庫是否可正常連入.
                // ------------------------------------
                if (!TimeUtil.isAlive(AppContext.inventoryConnection)) {
                    // A dead link is closed and cleared so the next pass opens a new one and reads
                    // the station row again.
                    AppContext.closeConnection(AppContext.inventoryConnection);
                    AppContext.inventoryConnection=null;
                }
                else {
                    // A live link gets an extra 5-second wait, so checks run about every 20
                    // seconds.
                    try { Thread.sleep(5000); } catch(Exception e) {}
                }
            }
            try { Thread.sleep(15000); } catch(Exception e) {}
        }
    } // Run
} // Class InventoryDbConnector
