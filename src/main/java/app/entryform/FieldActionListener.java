/*
 * Runs the action of the button beside an entry field, chosen by the field type and column name.
 * For "call_id" fields it refuses on a locked nine-character key, then opens an address picker, a
 * date or time picker, or a fetch job, and writes the returned text into the text box at row. The
 * fetch and picker jobs start on a new thread, and their results are then read back through
 * AppContext.session with takeResults or takeText. For "combo" and "mcombo" fields a ComboLoadJob
 * fills the box. Every path except the lock refusal ends by focusing that box.
 */
package app.entryform;

import app.invoice.AppContext;
import app.invoice.DbUtil;
import jobs.FieldFetchJob;
import jobs.PickerJob;
import ui.AddressPicker;
import ui.table2.Dialogs;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class FieldActionListener extends SelectionAdapter {
    private final String type;
    private final String columnName;
    private final Shell shell;
    private final int row;
    private EntryForm form;

    FieldActionListener(EntryForm form, String type, String columnName, Shell shell, int row) {
        this.form = form;
        this.type = type;
        this.columnName = columnName;
        this.shell = shell;
        this.row = row;
    }

    public final void widgetSelected(SelectionEvent selectionEvent) {
        if (this.type.equals("call_id")) {
            String text;
            if (this.form.tableName.equals("d_wash_ns_total") && (text = this.form.texts[0].getText()).length() == 9 && DbUtil.isLocked(text)) {
                Dialogs.showMessage(this.form.shell, "本班已被鎖定!!", true);
                return;
            }
            if (this.columnName.equals("address")) {
                AddressPicker.open(this.shell, this.form.shell, this.form.texts[this.row]);
            } else if (!this.columnName.equals("date") && !this.columnName.equals("Date") && !this.columnName.equals("date_time") && !this.columnName.equals("time") && !this.columnName.equals("Time") && !this.columnName.equals("month") && !this.columnName.equals("month_tw") && !this.columnName.equals("shift")) {
                new Thread(new FieldFetchJob(this.form.shell, "", this.columnName, this.form.texts[this.row].getText())).start();
                // Only the first result is used.
                Vector results = AppContext.session.takeResults();
                String value;
                if (results.size() > 0) {
                    // "null" clears the field, an empty result leaves it unchanged
                    if ((value = (String)results.get(0)).equals("null")) {
                        this.form.texts[this.row].setText("");
                    } else if (value.length() > 0) {
                        this.form.texts[this.row].setText(value);
                    }
                }
                // For "d_prd_iq", row 1's text is split by SplitHelper into rows 1 and 2; for
                // "s_ns_gift_product" only the second part goes to row 2 and row 1 keeps the whole
                // text.
                if (this.form.tableName.equals("d_prd_iq") && this.row == 1) {
                    value = this.form.texts[this.row].getText();
                    String[] parts = SplitHelper.split(value);
                    this.form.texts[1].setText(parts[0]);
                    this.form.texts[2].setText(parts[1]);
                }
                if (this.form.tableName.equals("s_ns_gift_product") && this.row == 1) {
                    value = this.form.texts[this.row].getText();
                    String[] parts = SplitHelper.split(value);
                    this.form.texts[2].setText(parts[1]);
                }
            } else {
                // The picker is offset from the shell's corner by half the shell's width minus
                // half its height. Example: an 800x600 shell at (100, 50) gives x = 100 + (800 -
                // 300) / 2 = 350 and y = 50 + (600 - 300) / 2 = 200. Math.max stops a negative
                // offset when the width is less than half the height.
                int x = this.form.shell.getBounds().x + Math.max(0, (this.form.shell.getBounds().width - this.form.shell.getBounds().height / 2) / 2);
                int y = this.form.shell.getBounds().y + Math.max(0, (this.form.shell.getBounds().height - this.form.shell.getBounds().height / 2) / 2);
                new Thread(new PickerJob(this.form.shell, x, y, this.columnName, this.form.texts[this.row].getText())).start();
                String value = AppContext.session.takeText();
                // Only "Date" and "Time" columns lose their slashes and colons, so "08:15" becomes
                // "0815".
                if (this.columnName.equals("Date") || this.columnName.equals("Time")) {
                    value = value.replace("/", "").replace(":", "");
                }
                // This uses the same rule as the fetch branch: "null" clears the field and an
                // empty result leaves it unchanged.
                if (value.equals("null")) {
                    this.form.texts[this.row].setText("");
                } else if (value.length() > 0) {
                    this.form.texts[this.row].setText(value);
                }
                this.form.texts[this.row].setFocus();
            }
        } else if (this.type.equals("combo") || this.type.equals("mcombo")) {
            // The same job serves both types; only "combo" passes true for single.
            boolean single = this.type.equals("combo");
            new Thread(new ComboLoadJob(this.form.shell, this.columnName, this.form.texts[this.row], single)).start();
        }
        this.form.texts[this.row].setFocus();
    }
}
