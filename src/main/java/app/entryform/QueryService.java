package app.entryform;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import app.invoice.AppContext;
import app.invoice.DbUtil;

/**
 * 資料維護表單的查詢: 條件、資料列、主鍵值及單筆欄位值.
 */
final class QueryService {
    private QueryService() {
    }

    // 主鍵欄位名稱
    private static String keyName(Vector columns) {
        for (int i = 0; i < columns.size(); i++) {
            if (((String[]) columns.get(i))[7].length() > 0) {
                return ((String[]) columns.get(i))[1];
            }
        }
        return ((String[]) columns.get(0))[1];
    }

    // 選取資料的條件, 未選取時為空字串 (全部資料)
    static String buildCondition(String tableName, String selectedId) {
        if (selectedId == null || selectedId.length() == 0) {
            return "";
        }
        Vector columns = DbUtil.fieldDefsOf(AppContext.getConnection(), tableName, null);
        return keyName(columns) + "='" + selectedId.replace("'", "''") + "'";
    }

    // 依條件載入所有欄位的文字, 依主鍵排序
    static Vector loadRows(Connection conn, String tableName, Vector columns, String condition) {
        Vector rows = new Vector();
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from " + tableName
                    + (condition.length() > 0 ? " where " + condition : "") + " order by " + keyName(columns));
            while (rs.next()) {
                String[] row = new String[columns.size()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                }
                rows.addElement(row);
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("QueryService.loadRows : " + e);
        }
        return rows;
    }

    // 第 index 筆資料的主鍵值
    static Vector extractKeys(Vector columns, Vector rows, int index) {
        Vector keys = new Vector();
        if (index < rows.size()) {
            for (int i = 0; i < columns.size(); i++) {
                if (((String[]) columns.get(i))[7].length() > 0) {
                    keys.addElement(((String[]) rows.get(index))[i]);
                }
            }
        }
        return keys;
    }

    /**
     * 單筆資料的欄位值, 每欄 {欄位名稱, 標題, 值, 型態, 說明}; 說明取自欄位註解 | 之後.
     */
    static Vector loadFieldValues(Connection conn, String tableName, Vector columns, Vector keyValues) {
        Vector values = new Vector();
        String[] row = new String[columns.size()];
        String where = "";
        for (int i = 0; i < columns.size(); i++) {
            row[i] = "";
            if (((String[]) columns.get(i))[7].length() > 0) {
                where += (where.length() > 0 ? " and " : "") + "cast(" + ((String[]) columns.get(i))[1] + " as text)=?";
            }
        }
        try (PreparedStatement stmt = conn.prepareStatement("select * from " + tableName + " where " + where)) {
            for (int k = 0; k < keyValues.size(); k++) {
                stmt.setString(k + 1, (String) keyValues.get(k));
            }
            ResultSet rs = keyValues.size() > 0 ? stmt.executeQuery() : null;
            if (rs != null && rs.next()) {
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
                }
            }
            DatabaseMetaData meta = conn.getMetaData();
            ResultSet remarks = meta.getColumns(null, "public", tableName, null);
            for (int i = 0; i < row.length && remarks.next(); i++) {
                if (!remarks.getString("TABLE_NAME").equals(tableName)) {
                    i--;
                    continue;
                }
                String remark = remarks.getString("REMARKS") == null ? "" : remarks.getString("REMARKS");
                String[] column = (String[]) columns.get(i);
                values.addElement(new String[] {column[1], column[2], row[i], column[3],
                        remark.contains("|") ? remark.substring(remark.indexOf('|') + 1) : ""});
            }
            remarks.close();
        } catch (Exception e) {
            System.err.println("QueryService.loadFieldValues : " + e);
        }
        return values;
    }
}
