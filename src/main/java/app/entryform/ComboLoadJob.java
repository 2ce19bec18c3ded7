package app.entryform;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.invoice.AppContext;
import ui.table2.Dialogs;

/**
 * 代碼選擇: d_lookup 中該種類的值; single 時單選, 否則多選並以逗號連接.
 */
final class ComboLoadJob extends Thread implements Runnable {
    ComboLoadJob(Shell shell, String kind, Text text, boolean single) {
        Vector rows = new Vector();
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement("select value,memo from d_lookup where kind=? order by value")) {
            stmt.setString(1, kind);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                rows.addElement(new String[] {rs.getString(1), rs.getString(2)});
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("ComboLoadJob : " + e);
        }
        if (single) {
            text.setText(Dialogs.pickOne(shell, kind, rows, text.getText()));
        } else {
            text.setText(String.join(",", Dialogs.pickMany(shell, kind, rows)));
        }
    }
}
