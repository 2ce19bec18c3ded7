package app.invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * 查詢視窗的資料查詢.
 */
final class TableQuery {
  /**
   * 資料表 table 的 columns 欄位, 條件為每個有值的 {標題, 欄位, 值} 之 欄位 以 值 開頭
   */
  static Vector queryRows(Connection conn, String table, String[] columns, Vector params) {
    Vector rows = new Vector();
    String where = "";
    Vector values = new Vector();
    for (int i=0; i<params.size(); i++) {
      String[] param = (String[]) params.get(i);
      if (param[2].length() > 0) {
        where += (where.length() > 0 ? " and " : " where ") + "cast(" + param[1] + " as text) like ?";
        values.addElement(param[2] + "%");
      }
    }
    // Sorted by the first listed column. On error, the rows read so far are returned.
    try (PreparedStatement stmt = conn.prepareStatement("select " + String.join(",", columns) + " from " + table + where + " order by 1")) {
      for (int i=0; i<values.size(); i++) stmt.setString(i + 1, (String) values.get(i));
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        String[] row = new String[columns.length];
        for (int c=0; c<row.length; c++) row[c] = rs.getString(c + 1);
        rows.addElement(row);
      }
      rs.close();
    }
    catch (Exception e) {
      System.err.println(DbUtil.getClassName() + ".queryRows : " + e);
    }
    return rows;
  }
}
