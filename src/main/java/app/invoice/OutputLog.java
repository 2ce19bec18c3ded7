package app.invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.widgets.Text;

import settings.SettingsStore;

//----------------------------------------------------------------
// 站台狀態及主視窗的訊息記錄.
//----------------------------------------------------------------
public final class OutputLog
{
    public String operatorName;           // 操作員姓名 (寫入 employee_name)
    public String dataDir;      // 資料目錄
    /**
     * Checked by the background threads to decide when to end.
     */
    public int stopped;         // 程式結束時為 1, 背景作業隨之結束
    public boolean shutdown;    // 站台關閉中
    public boolean localMode;   // 區域模式
    public boolean oldPos;      // POS 資料庫非 PostgreSQL 8
    public String stationId;    // 站台代碼
    public String serverIp;     // 中心資料庫 IP
    public String posUser;      // POS/elin 資料庫帳號
    public String posPassword;  // POS/elin 資料庫密碼
    public String stnid = "";
    public String stnidNew = "";
    public Vector elinStationList = new Vector();  // 需連接 elin_data 的站台
    public Vector igasStationList = new Vector();  // 需連接 igas_data 的站台
    public Vector rfidStationList = new Vector();  // 需連接 rfid_data 的站台
    private final boolean altPort;
    private final String password;
    Text text;                  // 主視窗的訊息欄

    // 由設定檔讀入站台狀態及站台清單 (POS 連線後由 pos_data 更新)
    public OutputLog()
    {
        SettingsStore settings = new SettingsStore();
        operatorName = settings.get("operator.name");
        dataDir = settings.get("data.dir");
        stationId = settings.get("station.id");
        serverIp = settings.get("server.ip");
        shutdown = settings.get("shutdown").equals("Y");
        localMode = settings.get("local.mode").equals("Y");
        altPort = settings.get("alt.port").equals("Y");
        password = settings.get("central.password");
        posUser = settings.get("pos.user");
        posPassword = settings.get("pos.password");
        // An empty setting splits to one "" element, so these lists are never empty.
        elinStationList.addAll(Arrays.asList(settings.get("elin.stations").split(",")));
        igasStationList.addAll(Arrays.asList(settings.get("igas.stations").split(",")));
        rfidStationList.addAll(Arrays.asList(settings.get("rfid.stations").split(",")));
    }

    // 在 UI 執行緒上更新訊息欄
    private void show(boolean add, String message)
    {
        // Before the main window sets text, messages are dropped.
        if (text == null || text.isDisposed()) return;
        // Safe to call from background threads. The widget can be disposed before the runnable
        // runs, hence the second check.
        text.getDisplay().asyncExec(() -> {
            if (text.isDisposed()) return;
            if (add) text.append(message + "\n");
            else text.setText(message);
        });
    }

    public void append(String message) { show(true, message); }

    public void setText(String message) { show(false, message); }

    // POS/elin 使用替代埠 (16999), rfid 使用 5432
    public boolean isAltPort() { return altPort; }

    // xdata 所在主機
    public String getHost() { return serverIp; }

    // 中心資料庫密碼
    public String getPassword() { return password; }

    // 由 POS 資料庫更新站台清單
    public void refresh()
    {
        // Only the station lists are reread here; stnid and stnidNew keep their values.
        if (AppContext.posConnection != null) attachPosStations(AppContext.posConnection);
    }

    public void attachPosData(Connection conn) { readStation(conn); }

    public void attachPosStations(Connection conn) { readStationLists(conn); }

    public void attachFormosaDb(Connection conn) { readStation(conn); }

    public void attachFormosaStations(Connection conn) { readStationLists(conn); }

    // 本站台的 stnid 資料
    private void readStation(Connection conn)
    {
        try (PreparedStatement stmt = conn.prepareStatement("select station_stnid,station_stnid_new from s_station where station_id=?")) {
            stmt.setString(1, stationId);
            ResultSet rs = stmt.executeQuery();
            // With no matching row the previous stnid values stay ("" at start); null columns are
            // stored as null.
            if (rs.next()) {
                stnid = rs.getString(1);
                stnidNew = rs.getString(2);
            }
            rs.close();
        }
        catch (Exception e) {
            System.err.println("OutputLog.readStation : " + e);
        }
    }

    // elin, igas, rfid 的站台清單
    private void readStationLists(Connection conn)
    {
        Vector elin = new Vector(), igas = new Vector(), rfid = new Vector();
        try (PreparedStatement stmt = conn.prepareStatement("select kind,station_id from s_station_list")) {
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // Any kind other than elin or igas goes to the rfid list. A null kind throws and
                // leaves the old lists in place.
                Vector list = rs.getString(1).equals("elin") ? elin : rs.getString(1).equals("igas") ? igas : rfid;
                list.addElement(rs.getString(2));
            }
            rs.close();
            // Lists are swapped only after a full read, so a failed read keeps the previous lists.
            elinStationList = elin;
            igasStationList = igas;
            rfidStationList = rfid;
        }
        catch (Exception e) {
            System.err.println("OutputLog.readStationLists : " + e);
        }
    }
}
