package jobs;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

import app.invoice.AppContext;
import app.invoice.DbUtil;
import ui.table2.Dialogs;

/**
 * 依輔助名稱選擇資料: 同名資料表的前兩欄, 否則 d_lookup 中該種類的值.
 * 結果放入 session.results: 選擇值, 清除時 "null".
 */
public final class FieldFetchJob extends Thread implements Runnable {
    public FieldFetchJob(Shell parent, String title, String helper, String text) {
        Vector rows = rows(helper);
        String value = Dialogs.pickOne(parent, title.length() > 0 ? title : helper, rows, text);
        AppContext.session.results = new Vector();
        AppContext.session.results.addElement(value.length() == 0 ? "null" : value);
    }

    /**
     * 輔助名稱的選項 {值, 說明}: 同名資料表的前兩欄, 否則 d_lookup 中該種類的值
     */
    public static Vector rows(String helper) {
        Vector rows = new Vector();
        String sql = DbUtil.tableExists(AppContext.getConnection(), helper)
            ? "select * from " + helper + " order by 1"
            : "select value,memo from d_lookup where kind=? order by value";
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement(sql)) {
            if (sql.contains("?")) stmt.setString(1, helper);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                rows.addElement(new String[] {rs.getString(1), rs.getMetaData().getColumnCount() > 1 ? rs.getString(2) : ""});
            }
            rs.close();
        }
        catch (Exception e) {
            System.err.println("FieldFetchJob : " + e);
        }
        return rows;
    }
}
