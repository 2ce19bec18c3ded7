package app.invoice;

import java.sql.ResultSet;
import java.sql.Statement;

//----------------------------------------------------------------
// 隨機抽查的 100 筆代碼及名稱 (d_spot_check), 首次使用時載入.
//----------------------------------------------------------------
public final class Lookup
{
    private String[] codes;
    private String[] names;

    private void load()
    {
        codes = new String[100];
        names = new String[100];
        try (Statement stmt = AppContext.getConnection().createStatement()) {
            ResultSet rs = stmt.executeQuery("select code,name from d_spot_check order by code limit 100");
            for (int i = 0; rs.next(); i++) {
                codes[i] = rs.getString(1);
                names[i] = rs.getString(2);
            }
            rs.close();
        }
        catch (Exception e) {
            System.err.println("Lookup : " + e);
        }
    }

    public String[] getCodes()
    {
        if (codes == null) load();
        return codes;
    }

    public String[] getNames()
    {
        if (names == null) load();
        return names;
    }
}
