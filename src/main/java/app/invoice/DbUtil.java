package app.invoice;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ProgressBar;

//----------------------------------------------------------------
// 資料表欄位描述、SQL 產生及排序的共用函式.
//----------------------------------------------------------------
public final class DbUtil
{
    private DbUtil() {}

    // 呼叫者的類別名稱 (錯誤訊息用)
    public static String getClassName()
    {
        // Index 0 is getStackTrace and index 1 is this method, so index 2 is the caller.
        return Thread.currentThread().getStackTrace()[2].getClassName();
    }

    // 資料庫的字元編碼
    public static String encodingOf(Connection conn)
    {
        // Any error or missing row gives "", which readText treats as a non SQL_ASCII database.
        try (Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("show server_encoding")) {
            return rs.next() ? rs.getString(1) : "";
        }
        catch (Exception e) {
            return "";
        }
    }

    // 讀取文字欄位, SQL_ASCII 的資料庫存放的是 Big5 位元組
    public static String readText(ResultSet rs, int col, String encoding) throws Exception
    {
        // SQL_ASCII keeps stored bytes unconverted, so they are decoded here as MS950. A null
        // column gives "".
        if (encoding.equals("SQL_ASCII")) {
            byte[] bytes = rs.getBytes(col);
            return (bytes == null) ? "" : new String(bytes, "MS950");
        }
        String text = rs.getString(col);
        return (text == null) ? "" : text;
    }

    // --------------------------------------------------------------
    // 欄位描述, 每欄一筆 String[8]:
    // [0] 輔助名稱(#name) [1] 欄位名稱 [2] 標題 [3] 型態 [4] 長度
    // [5] 小數位數 [6] 輸入模式((u)) [7] 主鍵欄位時非空白.
    // 標題取自 columnDefs, 未指定時取欄位註解 (標題#輔助名稱(模式)|說明).
    // --------------------------------------------------------------
    public static Vector fieldDefsOf(Connection conn, String table, String[] columnDefs)
    {
        Vector defs = new Vector();
        try {
            DatabaseMetaData meta = conn.getMetaData();
            Vector keys = primaryKeys(meta, table);
            ResultSet rs = meta.getColumns(null, "public", table, null);
            while (rs.next()) {
                // getColumns treats table as a LIKE pattern, so '_' can match other tables; this
                // keeps only the exact name.
                if (!rs.getString("TABLE_NAME").equals(table)) continue;
                String name = rs.getString("COLUMN_NAME");
                int index = defs.size();
                // columnDefs is matched to columns by position; columns beyond its length fall
                // back to the column comment.
                String title = (columnDefs != null && index < columnDefs.length) ? columnDefs[index] : rs.getString("REMARKS");
                if (title == null) title = "";
                // Example: "金額#amt(u)|含稅" gives title "金額", helper "amt" and mode "u".
                title = title.split("\\|")[0];  // | 之後為欄位說明
                String helper = title.contains("#") ? title.substring(title.indexOf('#') + 1).split("\\(")[0] : "";
                String mode = "";
                // A mode is only taken when ')' follows '('.
                if (title.contains("(") && title.indexOf(')') > title.indexOf('(')) {
                    mode = title.substring(title.indexOf('(') + 1, title.indexOf(')'));
                }
                title = title.split("[#(]")[0].trim();
                defs.addElement(new String[] {
                    helper,
                    name,
                    title.length() > 0 ? title : name,
                    rs.getString("TYPE_NAME"),
                    String.valueOf(rs.getInt("COLUMN_SIZE")),
                    String.valueOf(rs.getInt("DECIMAL_DIGITS")),
                    mode,
                    keys.contains(name) ? "Y" : ""
                });
            }
            rs.close();
        }
        catch (Exception e) {
            // On error the columns read so far are returned, possibly none.
            System.err.println(getClassName() + ".fieldDefsOf : " + e);
        }
        return defs;
    }

    private static Vector primaryKeys(DatabaseMetaData meta, String table) throws Exception
    {
        Vector keys = new Vector();
        ResultSet rs = meta.getPrimaryKeys(null, "public", table);
        while (rs.next()) {
            keys.addElement(rs.getString("COLUMN_NAME"));
        }
        rs.close();
        return keys;
    }

    // 以 separator 連接 "欄位=?", keys: null 全部欄位, TRUE 主鍵, FALSE 非主鍵
    private static String assignments(Vector defs, Boolean keys, String separator)
    {
        String text = "";
        for (int i = 0; i < defs.size(); i++) {
            String[] def = (String[]) defs.get(i);
            // keys is unboxed here; TRUE keeps key columns (def[7] "Y") and FALSE keeps the
            // others.
            if (keys == null || keys == (def[7].length() > 0)) {
                text += (text.length() > 0 ? separator : "") + def[1] + "=?";
            }
        }
        return text;
    }

    // update t set <所有欄位>=? where <主鍵>=?
    public static String updateSqlOf(Connection conn, String table)
    {
        Vector defs = fieldDefsOf(conn, table, null);
        // Parameters are bound as all columns in field order, then the key columns. Example:
        // columns id (key), name gives "update t set id=?,name=? where id=?".
        return "update " + table + " set " + assignments(defs, null, ",") + " where " + assignments(defs, true, " and ");
    }

    // update t set <非主鍵欄位>=? where <主鍵>=?
    public static String detailUpdateSqlOf(Connection conn, String table)
    {
        Vector defs = fieldDefsOf(conn, table, null);
        return "update " + table + " set " + assignments(defs, false, ",") + " where " + assignments(defs, true, " and ");
    }

    // insert into t (<所有欄位>) values (?...)
    public static String insertSqlOf(Connection conn, String table)
    {
        // Values must be bound in the same column order fieldDefsOf returns.
        Vector defs = fieldDefsOf(conn, table, null);
        String names = "";
        String marks = "";
        for (int i = 0; i < defs.size(); i++) {
            names += (i > 0 ? "," : "") + ((String[]) defs.get(i))[1];
            marks += (i > 0 ? "," : "") + "?";
        }
        return "insert into " + table + " (" + names + ") values (" + marks + ")";
    }

    // 依欄位型態設定參數 (空白數值為 0)
    public static void bind(PreparedStatement stmt, int index, String type, String value) throws Exception
    {
        // Matched by prefix, so int2, int4 and int8 all use setInt; int8 values outside the int
        // range throw NumberFormatException.
        if (type.startsWith("int")) {
            stmt.setInt(index, value.length() == 0 ? 0 : Integer.parseInt(value));
        }
        else if (type.startsWith("numeric")) {
            stmt.setBigDecimal(index, new BigDecimal(value.length() == 0 ? "0" : value));
        }
        else {
            // Text and all other types are bound as strings, including an empty value.
            stmt.setString(index, value);
        }
    }

    public static boolean tableExists(Connection conn, String table)
    {
        // to_regclass returns null when no such relation exists; any error also reports false.
        try (PreparedStatement stmt = conn.prepareStatement("select to_regclass(?)")) {
            stmt.setString(1, table);
            ResultSet rs = stmt.executeQuery();
            boolean exists = rs.next() && rs.getString(1) != null;
            rs.close();
            return exists;
        }
        catch (Exception e) {
            return false;
        }
    }

    // --------------------------------------------------------------
    // 依 column 欄排序 String[] 資料列, SWT.UP 順向, SWT.DOWN 逆向.
    // 兩值皆為數字時依數值比較, 數字排在其他文字之前 (空白最前). bar 可為 null.
    // --------------------------------------------------------------
    public static Vector sortRows(Vector rows, int column, int dir, ProgressBar bar)
    {
        // Sorts a copy, so the caller's vector keeps its order.
        Vector sorted = new Vector(rows);
        sorted.sort((a, b) -> {
            String x = ((String[]) a)[column];
            String y = ((String[]) b)[column];
            x = (x == null) ? "" : x;
            y = (y == null) ? "" : y;
            boolean nx = TimeUtil.isDouble(x), ny = TimeUtil.isDouble(y);
            // Example: "10" after "9" by value; "5" before "abc"; "" against "abc" uses string
            // order, so blanks come first.
            int order = (nx && ny) ? Double.compare(Double.parseDouble(x), Double.parseDouble(y))
                : (nx != ny && x.length() > 0 && y.length() > 0) ? (nx ? -1 : 1) : x.compareTo(y);
            return (dir == SWT.DOWN) ? -order : order;
        });
        if (bar != null && !bar.isDisposed()) {
            // Leaves the bar one step short of the maximum.
            bar.setSelection(bar.getMaximum() - 1);
        }
        return sorted;
    }

    // 班別是否已鎖定
    public static boolean isLocked(String shift)
    {
        // Uses the main connection; if it is null the error is logged and the shift counts as
        // unlocked.
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement("select 1 from d_shift_lock where shift=?")) {
            stmt.setString(1, shift);
            ResultSet rs = stmt.executeQuery();
            boolean locked = rs.next();
            rs.close();
            return locked;
        }
        catch (Exception e) {
            System.err.println(getClassName() + ".isLocked : " + e);
            return false;
        }
    }

    // 記錄異動的商品
    public static void touch(String code, String productId)
    {
        // PostgreSQL needs a unique index or constraint on (code,id) for this ON CONFLICT clause;
        // repeat calls only update modify_time.
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement(
                "insert into d_prd_touch (code,id,modify_time) values (?,?,?) "
                + "on conflict (code,id) do update set modify_time=excluded.modify_time")) {
            stmt.setString(1, code);
            stmt.setString(2, productId);
            stmt.setString(3, TimeUtil.getDateTime());
            stmt.executeUpdate();
        }
        catch (Exception e) {
            System.err.println(getClassName() + ".touch : " + e);
        }
    }

    // 異動失敗: 放棄未完成的交易並恢復自動異動
    public static void rollback(Connection conn)
    {
        try {
            // Only acts when a transaction was opened with autocommit off; otherwise nothing is
            // changed.
            if (!conn.getAutoCommit()) {
                conn.rollback();
                conn.setAutoCommit(true);
            }
        }
        catch (Exception e) {
            System.err.println(getClassName() + ".rollback : " + e);
        }
    }
}
