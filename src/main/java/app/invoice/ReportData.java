package app.invoice;

import java.util.Vector;

//----------------------------------------------------------------
// 報表用的站台資料 (inv_data), 由 ReportScheduler 定期更新.
//----------------------------------------------------------------
public final class ReportData
{
    public boolean changed;             // 站台資料更新後需重新載入
    public Vector dataList = new Vector();
    public String lastUpdate = "";

    public void beginUpdate() { changed = false; }

    public void endUpdate() { changed = true; }
}
