package ui.table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.widgets.Text;

import app.invoice.DbUtil;

/**
 * 表格編輯的資料存取. columnInfo 每欄: DbUtil.fieldDefsOf 的 [0]~[7],
 * [8] 主鍵欄為 "x", [9] 不可編輯 (主鍵或未載入的欄位) 為 "x".
 */
final class DataQuery {
    private DataQuery() {
    }

    static Vector<String[]> columnInfo(Connection conn, String tableName) {
        Vector<String[]> info = new Vector<>();
        for (Object def : DbUtil.fieldDefsOf(conn, tableName, null)) {
            String[] column = Arrays.copyOf((String[]) def, 10);
            column[8] = column[7].length() > 0 ? "x" : "";
            column[9] = column[8];
            info.addElement(column);
        }
        return info;
    }

    // 選取欄位的名稱, 以逗號連接
    static String toColumnNames(String tableName, Vector fields) {
        return String.join(",", fields);
    }

    private static String keys(Vector<String[]> columnInfo) {
        String keys = "";
        for (String[] column : columnInfo) {
            if (column[8].length() > 0) {
                keys += (keys.length() > 0 ? "," : "") + column[1];
            }
        }
        return keys;
    }

    /**
     * 載入 columnNames 的欄位 (主鍵一併載入), 其他欄位空白且不可編輯
     */
    static Vector<String[]> load(Connection conn, String tableName, Vector<String[]> columnInfo, String columnNames) {
        Vector<String[]> rows = new Vector<>();
        Vector<String> names = new Vector<>(Arrays.asList(columnNames.split(",")));
        for (String[] column : columnInfo) {
            column[9] = (column[8].length() > 0 || !names.contains(column[1])) ? "x" : "";
        }
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from " + tableName + " order by " + keys(columnInfo));
            while (rs.next()) {
                String[] row = new String[columnInfo.size()];
                for (int c = 0; c < row.length; c++) {
                    String value = rs.getString(c + 1);
                    boolean loaded = columnInfo.get(c)[8].length() > 0 || names.contains(columnInfo.get(c)[1]);
                    row[c] = (loaded && value != null) ? value : "";
                }
                rows.addElement(row);
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("DataQuery.load : " + e);
        }
        return rows;
    }

    /**
     * 依主鍵將可編輯欄位的內容寫回資料表, 成功傳回 true
     */
    static boolean save(Connection conn, String tableName, Vector<String[]> columnInfo, Text[][] cells) {
        String set = "";
        String where = "";
        for (String[] column : columnInfo) {
            if (column[8].length() > 0) {
                where += (where.length() > 0 ? " and " : "") + column[1] + "=?";
            } else if (column[9].length() == 0) {
                set += (set.length() > 0 ? "," : "") + column[1] + "=?";
            }
        }
        if (set.length() == 0) {
            return true;
        }
        try (PreparedStatement stmt = conn.prepareStatement("update " + tableName + " set " + set + " where " + where)) {
            for (Text[] row : cells) {
                int index = 0;
                for (int pass = 0; pass < 2; pass++) {
                    for (int c = 0; c < columnInfo.size(); c++) {
                        String[] column = columnInfo.get(c);
                        boolean key = column[8].length() > 0;
                        if ((pass == 0 && !key && column[9].length() == 0) || (pass == 1 && key)) {
                            DbUtil.bind(stmt, ++index, column[3], row[c].getText());
                        }
                    }
                }
                stmt.addBatch();
            }
            conn.setAutoCommit(false);
            stmt.executeBatch();
            conn.commit();
            return true;
        } catch (Exception e) {
            System.err.println("DataQuery.save : " + e);
            try {
                conn.rollback();
            } catch (Exception e1) {
            }
            return false;
        } finally {
            try {
                conn.setAutoCommit(true);
            } catch (Exception e) {
            }
        }
    }
}
