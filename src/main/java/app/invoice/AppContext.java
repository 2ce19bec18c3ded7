package app.invoice;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import app.resources.AppFonts;
import app.resources.AppImages;
import settings.SettingsStore;

//----------------------------------------------------------------
// 程式共用狀態: 工作階段、字型、圖示、訊息記錄及資料庫連線.
//----------------------------------------------------------------
public final class AppContext
{
    public static Session session = new Session();
    public static AppFonts fonts = new AppFonts();
    public static AppImages images = new AppImages();
    public static OutputLog outputLog = new OutputLog();
    public static FieldPicker fieldPicker = new FieldPicker();
    public static Lookup lookup = new Lookup();
    public static ReportData reportData = new ReportData();
    public static SalaryData salaryReport = new SalaryData("s_salary_report");
    public static SalaryData salaryData = new SalaryData("s_salary");
    public static String password = "";  // 中心資料庫密碼
    public static Connection mainConnection, posConnection, elinConnection, formosaConnection,
        igasConnection, inventoryConnection, rfidConnection, salaryConnection;

    // 開啟主資料庫連線並啟動背景作業
    public AppContext()
    {
        SettingsStore settings = new SettingsStore();
        try {
            // On failure the error is only printed and mainConnection stays null, so
            // getConnection() returns null to every caller.
            mainConnection = DriverManager.getConnection(settings.get("db.url"),
                settings.get("db.user"), settings.get("db.password"));
        }
        catch (Exception e) {
            System.err.println("AppContext : " + e);
        }
        session.open();
        // outputLog is built in the static initializer, so the central password from settings is
        // already loaded here.
        password = outputLog.getPassword();
        new File(outputLog.dataDir).mkdirs();
        // 背景作業: 中心資料庫連線及站台資料
        new Thread(new ElinDbConnector(this)).start();
        new Thread(new FormosaDbConnector(this)).start();
        new Thread(new IgasDbConnector(this)).start();
        new Thread(new InventoryDbConnector(this)).start();
        new Thread(new PosDbConnector(this)).start();
        new Thread(new RfidDbConnector(this)).start();
        new Thread(new SalaryDbConnector(this)).start();
        new Thread(new ReportScheduler(this)).start();
        new Thread(new ShutdownCheck(this)).start();
        new Thread(new StationIdSync(this)).start();
        new Thread(new TempFileCleaner(this)).start();
    }

    public static Connection getConnection() { return mainConnection; }

    public static Connection getPosConnection() { return posConnection; }

    public static Connection getInventoryConnection() { return inventoryConnection; }

    // 關閉連線, 忽略錯誤
    public static void closeConnection(Connection conn)
    {
        // A null conn throws inside the try and is swallowed as well.
        try { conn.close(); } catch (Exception e) {}
    }
}
