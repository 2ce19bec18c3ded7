package jobs;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

import app.invoice.AppContext;
import ui.table2.Dialogs;

/**
 * 選擇要查詢的資料: 資料表的前兩欄, 結果為 session.selectedId (清除時 "" 表示全部);
 * 或選擇要載入的欄位 (每列 {欄位名稱, 標題}), 結果為 AppContext.fieldPicker.
 */
public final class ReportTask extends Thread implements Runnable {
    public ReportTask(Shell parent, String tableName, String selectedId) {
        Vector rows = new Vector();
        try (Statement stmt = AppContext.getConnection().createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from " + tableName + " order by 1");
            while (rs.next()) {
                rows.addElement(new String[] {rs.getString(1), rs.getMetaData().getColumnCount() > 1 ? rs.getString(2) : ""});
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("ReportTask : " + e);
        }
        AppContext.session.selectedId = Dialogs.pickOne(parent, "查詢", rows, selectedId == null ? "" : selectedId);
    }

    public ReportTask(Shell parent, String tableName, Vector reportFields) {
        AppContext.fieldPicker.setSelectedFields(Dialogs.pickMany(parent, "重新載入 " + tableName, reportFields));
    }
}
