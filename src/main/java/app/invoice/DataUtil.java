package app.invoice;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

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

    // 資料夾 folder 中名為 name 的檔案內容, 不存在時為空字串
    public static String fetchValue(String name, String folder, boolean trim) throws Exception
    {
        File file = new File(folder, name);
        if (!file.isFile()) return "";
        String value = Files.readString(file.toPath());
        return trim ? value.trim() : value;
    }
}
