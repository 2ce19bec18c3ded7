package app.invoice;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

import ui.table2.Dialogs;

//----------------------------------------------------------------
// 中心資料庫的站台資料.
//----------------------------------------------------------------
public final class DataUtil
{
    private DataUtil() {}

    // inv_data 的所有站台代碼
    public static Vector loadStations()
    {
        Vector stations = new Vector();
        try (Statement stmt = AppContext.getInventoryConnection().createStatement()) {
            ResultSet rs = stmt.executeQuery("select id from s_station order by id");
            while (rs.next()) stations.addElement(rs.getString(1));
            rs.close();
        }
        catch (Exception e) {
            System.err.println("DataUtil.loadStations : " + e);
        }
        return stations;
    }

    // 抽查資料的明細
    public static void showDetail(Shell shell, String code, String entry)
    {
        String detail = "";
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement("select detail from d_spot_check where code=?")) {
            stmt.setString(1, code);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) detail = rs.getString(1);
            rs.close();
        }
        catch (Exception e) {
            System.err.println("DataUtil.showDetail : " + e);
        }
        Dialogs.showMessage(shell, "抽查 : " + code + " " + entry + "\n\n" + detail, false);
    }

    // 資料夾 folder 中名為 name 的檔案內容, 不存在時為空字串
    public static String fetchValue(String name, String folder, boolean trim) throws Exception
    {
        File file = new File(folder, name);
        if (!file.isFile()) return "";
        String value = Files.readString(file.toPath());
        return trim ? value.trim() : value;
    }
}
