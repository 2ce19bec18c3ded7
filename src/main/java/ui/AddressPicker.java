package ui;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.invoice.AppContext;
import ui.table2.Dialogs;

/**
 * 地址選擇: 由 d_lookup 的 address 清單選取縣市區域, 填入文字框.
 */
public final class AddressPicker {
    private AddressPicker() {
    }

    public static void open(Shell parent, Shell caller, Text text) {
        Vector rows = new Vector();
        try (Statement stmt = AppContext.getConnection().createStatement()) {
            ResultSet rs = stmt.executeQuery("select value,memo from d_lookup where kind='address' order by value");
            while (rs.next()) {
                rows.addElement(new String[] {rs.getString(1), rs.getString(2)});
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("AddressPicker : " + e);
        }
        String value = Dialogs.pickOne(caller, "地址", rows, "");
        if (value.length() > 0 && !text.getText().startsWith(value)) {
            text.setText(value + text.getText());
        }
    }
}
