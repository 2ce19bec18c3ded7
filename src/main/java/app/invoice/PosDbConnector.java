/*
 * Opens and watches the pos_data connection in AppContext.posConnection, which the elin connector
 * follows. After a station id and server address exist, a station whose id starts with "UUT" ends
 * the thread for good; others refresh outputLog every pass and pause while shutdown is set. A new
 * connection is tagged through outputLog.oldPos by its server version before outputLog attaches
 * POS data and stations. A connection failing TimeUtil.isAlive is closed and cleared for the next
 * pass.
 */
package app.invoice;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

//----------------------------------------------------------------
// 連接 POS 資料庫的背景執行作業.
//----------------------------------------------------------------
final class PosDbConnector implements Runnable
{
    PosDbConnector(AppContext outer){
    }

    // --------------------------------------------------------------
    // a. 定期確認 POS 資料庫連線狀態
    // --------------------------------------------------------------
    public final void run()
    {
        while (AppContext.outputLog.stopped==0) {
            //------------------------------------------
            // [1-1] 檢查資料是否初始化完成
            //------------------------------------------
            if (AppContext.outputLog.stationId.length()==0 ||
                AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000); } catch(Exception e) {}
                continue;
            }
            // ------------------------------------------
            // [1-2] UUT 電腦不需檢查此連線
            // ------------------------------------------
            if (AppContext.outputLog.stationId.startsWith("UUT")) break;
            // ------------------------------------------
            // [2] 更新 outputLog 資料.
            // ------------------------------------------
            AppContext.outputLog.refresh();
            // ------------------------------------------
            // [3] 程式關閉中時暫停 10 秒.
            // ------------------------------------------
            if (AppContext.outputLog.shutdown) {
                // During shutdown the loop neither connects nor checks, but outputLog is still
                // refreshed on every pass.
                TimeUtil.sleep(10);
                continue;
            }
            //------------------------------------------
            // 建立 posData / posStations 連接
            //------------------------------------------
            if (AppContext.posConnection==null) {
                String ip=AppContext.outputLog.serverIp;
                // Addresses starting with "10." connect on 5432 at the host with ".222" replaced
                // by ".102"; others keep their IP on 16888, or 16999 when isAltPort() is true.
                String port="16888";
                if (AppContext.outputLog.isAltPort()) {
                    port="16999";
                }
                //-----------------------------
                // 建立資料庫連接
                //-----------------------------
                String url=(AppContext.outputLog.serverIp.startsWith("10."))?
                    "jdbc:postgresql://"+AppContext.outputLog.serverIp.replace(".222", ".102")+":5432/pos_data":
                    "jdbc:postgresql://"+AppContext.outputLog.serverIp+":"+port+"/pos_data";
                if (ip.startsWith("10.97") ||
                    ip.startsWith("10.87.23") ||
                    ip.startsWith("10.88.71") ||
                    ip.startsWith("10.88.69")) {
                    url="jdbc:postgresql://"+AppContext.outputLog.serverIp.replace(".222", ".102")+":5432/pos_data";
                }
                try {
                    AppContext.posConnection=DriverManager.getConnection(url,AppContext.outputLog.posUser,AppContext.outputLog.posPassword);
                    //----------------------------------------------------------
                    // [1] 檢查資料庫版本, 非 PostgreSQL 8 時設定 oldPos.
                    //----------------------------------------------------------
                    AppContext.outputLog.oldPos=false;
                    // oldPos is reset first, so it ends true only when the version query returns a
                    // row without "POSTGRESQL 8". If the query fails, the error is printed, oldPos
                    // stays false and the connection is kept.
                    Statement stmt=null;
                    try {
                        stmt=AppContext.getPosConnection().createStatement();
                        ResultSet rs=stmt.executeQuery("select version()");
                        String v="";
                        if (rs.next()) {
                            v=rs.getString(1).toUpperCase();
                            if (!v.contains("POSTGRESQL 8")) {
                                AppContext.outputLog.oldPos=true;
                            }
                            System.err.println(v);
                        }
                        rs.close();
                    }
                    catch (Exception e) {
                        System.err.println(DbUtil.getClassName()+"."+
                           new IP(AppContext.outputLog).getClass().getName()+" : "+e);
                    }
                    finally {
                        try {
                            stmt.close();
                        }
                        catch (Exception e) {}
                    }
                    // Attaching follows the version check, so outputLog sees the final oldPos; an
                    // exception from either attach call reaches the outer catch, which closes the
                    // connection.
                    AppContext.outputLog.attachPosData(AppContext.posConnection);
                    AppContext.outputLog.attachPosStations(AppContext.posConnection);
                }
                catch(Exception e) {
                    // Any failure while connecting or attaching is printed, then the connection is
                    // closed and cleared so the next pass, 15 s later, starts over.
                    System.err.println("ta2 : 3s 伺服器  :  "+e);
                    AppContext.closeConnection(AppContext.posConnection);
                    AppContext.posConnection=null;
                }
            }
            else { 
                // ------------------------------------
                // 檢查資料庫是否可正常連入.
                // ------------------------------------
                if (!TimeUtil.isAlive(AppContext.posConnection)) {
                    AppContext.closeConnection(AppContext.posConnection);
                    AppContext.posConnection=null;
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
} // Class PosDbConnector
