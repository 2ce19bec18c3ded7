package invoice;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

import app.invoice.AppContext;
import app.invoice.InsertTask;
import ui.table2.Dialogs;

/**
 * 操作員檢查: 輸入操作員編號及密碼, 與 d_operator 比對.
 * 通過時 OperatorSession.current 為該操作員, 否則為未登入 (showError 時顯示錯誤).
 */
public final class OperatorCheckJob extends Thread implements Runnable {
    public OperatorCheckJob(Shell parent, boolean showError) {
        OperatorSession.current = new OperatorSession("", "");
        Vector inputs = new Vector();
        inputs.addElement(new String[] {"操作員編號", "10", "u", ""});
        inputs.addElement(new String[] {"密碼", "20", "", ""});
        new Thread(new InsertTask(parent, "操作員檢查", inputs)).start();
        if (!AppContext.session.hasResult) {
            return;
        }
        String id = (String) AppContext.session.inputValues.get(0);
        String password = (String) AppContext.session.inputValues.get(1);
        try (PreparedStatement stmt = AppContext.getConnection().prepareStatement("select password,level from d_operator where id=?")) {
            stmt.setString(1, id);
            ResultSet rs = stmt.executeQuery();
            if (rs.next() && CipherUtil.decrypt(id, rs.getString(1), false).equals(password)) {
                OperatorSession.current = new OperatorSession(id, rs.getString(2));
            }
            rs.close();
        } catch (Exception e) {
            System.err.println("OperatorCheckJob : " + e);
        }
        if (showError && !OperatorSession.current.isLoggedIn()) {
            Dialogs.showMessage(parent, "操作員編號或密碼錯誤!!", true);
        }
    }
}
