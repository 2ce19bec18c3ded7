/*
 * Runs as a background loop that reloads AppContext.reportData.dataList from DataUtil.loadStations
 * and stamps lastUpdate. It starts after a 10-second delay and always loads once. After that it
 * reloads only when the time string from TimeUtil.getTime ends in "01" or "02" and
 * reportData.changed is set. It waits while there is no server IP or inventory connection, and
 * stops on shutdown, on station "UUT01", or when stopped becomes non-zero.
 */
package app.invoice;

import java.util.Vector;

//----------------------------------------------------------------
// 這個執行緒用來定期更新 reportData 的站台資料
//----------------------------------------------------------------
final class ReportScheduler implements Runnable
{
    

    /**
     * The outer context is ignored; state comes from AppContext's static fields.
     */
    ReportScheduler(AppContext outer)
    {
    }


    // ------------------------------------------------------------
    // b. 定期更新 reportData 內容, 每次間隔 3 秒檢查一次.
    // ------------------------------------------------------------
    public final void run() {
        try { Thread.sleep(10000); } catch(Exception e) {}
        // Forces the first successful pass to load data whatever the time or the changed flag.
        boolean reload=true;
        while (AppContext.outputLog.stopped==0) {
            // a. ip 沒安裝完成先不動作.
            if (AppContext.outputLog.serverIp.length()==0) {
                try { Thread.sleep(5000);  } catch(Exception e) {}
                continue;
            }
            // This station id, or a shutdown, ends the thread instead of pausing it.
            if (AppContext.outputLog.stationId.equals("UUT01") ||
                AppContext.outputLog.shutdown) break;
            // Loading is skipped until the inventory connector has a connection.
            if (AppContext.inventoryConnection==null) {
                try { Thread.sleep(3000); } catch(Exception e) {}
                continue;
            }
            /*----------------------------------------------*/
            // 首次執行或時間字串結尾為 01, 02 時更新資料
            /*----------------------------------------------*/
            String dt=TimeUtil.getTime();
            // The time check keeps reloads to the moments whose time string ends in 01 or 02; with
            // 3-second polling a window may be seen on more than one pass.
            if (reload || dt.endsWith("01") || dt.endsWith("02")) {
                try { Thread.sleep(3000); } catch(Exception e) {}
                // Within a window, data is reloaded only if reportData.changed is set, except on
                // the first load.
                if (reload ||AppContext.reportData.changed) {
                    Vector dataList=DataUtil.loadStations();
                    AppContext.reportData.dataList=dataList;
                    AppContext.reportData.lastUpdate=TimeUtil.getTime();
                    // Cleared only after a load, so an early pass that found no connection still
                    // forces a load later.
                    reload=false;
                }
            }
            try { Thread.sleep(3000); } catch(Exception e) {}
        }
    } // Runable
} // Class ReportScheduler
