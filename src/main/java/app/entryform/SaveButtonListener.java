package app.entryform;

import java.sql.PreparedStatement;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.invoice.DbUtil;
import invoice.CipherUtil;
import ui.table2.Dialogs;

/**
 * 存檔: 更新模式時將輸入欄位寫回目前資料 (d_operator 的兩個密碼欄位重新加密).
 */
final class SaveButtonListener extends SelectionAdapter {
    private EntryForm form;

    SaveButtonListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        if (!this.form.mode.equals("更新")) {
            return;
        }
        try (PreparedStatement stmt = this.form.conn.prepareStatement(DbUtil.updateSqlOf(this.form.conn, this.form.tableName))) {
            int keyIndex = 0;
            for (int i = 0; i < this.form.columns.size(); i++) {
                String[] column = (String[]) this.form.columns.get(i);
                String value = this.form.texts[i].getText();
                if (this.form.tableName.equals("d_operator") && (i == 2 || i == 3)) {
                    value = CipherUtil.encrypt(this.form.texts[0].getText(), value, false);
                }
                DbUtil.bind(stmt, i + 1, column[3], value);
                if (column[7].length() > 0) {
                    DbUtil.bind(stmt, this.form.columns.size() + ++keyIndex, column[3], (String) this.form.keyValues.get(keyIndex - 1));
                }
            }
            stmt.executeUpdate();
        } catch (Exception e) {
            System.err.println("SaveButtonListener : " + e);
            Dialogs.showMessage(this.form.shell, "存檔失敗!!", true);
            return;
        }
        this.form.setEditable(false);
        this.form.rows = QueryService.loadRows(this.form.conn, this.form.tableName, this.form.columns, this.form.condition);
        this.form.fieldValues = QueryService.loadFieldValues(this.form.conn, this.form.tableName, this.form.columns, this.form.keyValues);
        this.form.refreshRows();
        this.form.refreshView();
    }
}
