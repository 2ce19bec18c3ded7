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
    public static OutputLog log = outputLog;
    public static FieldPicker fieldPicker = new FieldPicker();
    public static Connection mainConnection;

    // 開啟主資料庫連線
    public AppContext()
    {
        SettingsStore settings = new SettingsStore();
        try {
            mainConnection = DriverManager.getConnection(settings.get("db.url"),
                settings.get("db.user"), settings.get("db.password"));
        }
        catch (Exception e) {
            System.err.println("AppContext : " + e);
        }
        session.open();
        outputLog.dp = settings.get("operator.name");
        outputLog.dataDir = settings.get("data.dir");
        new File(outputLog.dataDir).mkdirs();
    }

    public static Connection getConnection() { return mainConnection; }
}
