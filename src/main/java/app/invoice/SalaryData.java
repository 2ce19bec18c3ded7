package app.invoice;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

//----------------------------------------------------------------
// salary_data 資料表的內容 (SalaryDbConnector 連線後載入).
//----------------------------------------------------------------
public final class SalaryData
{
    private final String table;
    public Vector rows = new Vector();

    SalaryData(String table) { this.table = table; }

    public void load() throws Exception
    {
        Vector loaded = new Vector();
        // salaryConnection is null until SalaryDbConnector sets it; load then throws to the
        // caller.
        try (Statement stmt = AppContext.salaryConnection.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from " + table);
            while (rs.next()) {
                String[] row = new String[rs.getMetaData().getColumnCount()];
                // Every value is read as a string; SQL nulls stay null.
                for (int i = 0; i < row.length; i++) row[i] = rs.getString(i + 1);
                loaded.addElement(row);
            }
            rs.close();
        }
        // rows is replaced only after a full read, so a failure keeps the previous contents.
        rows = loaded;
    }
}
