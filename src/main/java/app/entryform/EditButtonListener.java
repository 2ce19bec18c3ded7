/*
 * Switches the entry form from viewing to editing the loaded record when its button is pressed. It
 * first runs guards that depend on the table. For "d_wash_ns_total", a nine-character key in field
 * 0 is checked with DbUtil.isLocked; a form with no table rows is refused; the "d_operator" and
 * "rfid" tables need an operator check. It then copies each loaded value into its text box, sets
 * length limits, disables key fields, shows hints and focuses the first non-key field. For
 * "d_operator", fields 2 and 3 are then run through CipherUtil.decrypt with field 0's text as the
 * first argument.
 */
package app.entryform;

import invoice.CipherUtil;
import app.invoice.DbUtil;
import invoice.OperatorCheckJob;
import invoice.OperatorSession;
import ui.table2.Dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EditButtonListener extends SelectionAdapter {
    private EntryForm form;

    EditButtonListener(EntryForm form) {
        this.form = form;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        String value;
        if (this.form.tableName.equals("d_wash_ns_total")) {
            value = this.form.texts[0].getText();
            // The lock lookup runs only when field 0 holds exactly nine characters; with any other
            // length the check is skipped.
            if (value.length() == 9 && DbUtil.isLocked(value)) {
                Dialogs.showMessage(this.form.shell, "本班已被鎖定!!", true);
                return;
            }
        }
        if (this.form.table.getItemCount() == 0) {
            Dialogs.showMessage(this.form.shell, "無資料可編輯\n請按新增資料", false);
            return;
        }
        if (this.form.tableName.equals("d_operator")) {
            new Thread(new OperatorCheckJob(this.form.shell, true)).start();
            // The check job runs on a new thread, and the session's operator id is read right
            // after the thread starts; if that id is empty, the edit stops.
            if (OperatorSession.current.getOperatorId().length() == 0) {
                return;
            }
        }
        if (this.form.tableName.equals("rfid")) {
            if (OperatorSession.current.isLoggedIn()) {
                // "AB".contains lets level "A" or "B" edit; a level such as "C" gets a message and
                // the edit stops.
                if (!"AB".contains(OperatorSession.current.getLevel())) {
                    Dialogs.showMessage(this.form.shell, "操作等級 " + OperatorSession.current.getLevel() + " 不可以編輯", true);
                    return;
                }
            } else {
                new Thread(new OperatorCheckJob(this.form.shell, true)).start();
                if (OperatorSession.current.getOperatorId().length() == 0) {
                    return;
                }
            }
        }
        int focusIndex = -1;
        for (int i = 0; i < this.form.columns.size(); ++i) {
            // Element 4 of each column descriptor is parsed as the text limit, so a non-numeric
            // value throws NumberFormatException here.
            value = ((String[])this.form.columns.get(i))[4];
            int limit = Integer.valueOf(value);
            // A column with radio buttons takes a single character, so its limit is 1 whatever
            // element 4 says.
            if (this.form.radios[i][0] != null) {
                this.form.texts[i].setTextLimit(1);
            } else {
                this.form.texts[i].setTextLimit(limit);
            }
            String[] fieldValue = (String[])this.form.fieldValues.get(i);
            // fieldValues, columns, texts, keyFields and hints share one index; element 2 of each
            // field value is the text shown.
            this.form.texts[i].setText(fieldValue[2]);
            // focus goes to the first field that is not a key field
            if (focusIndex == -1 && this.form.keyFields[i].getText().length() == 0) {
                focusIndex = i;
            }
            // A field whose key box is non-empty is disabled so the record's key cannot change.
            // Other fields are enabled, and they show their hint only when they have no radio
            // buttons and element 4 of the field value is non-empty; the continue skips the hide
            // below.
            if (this.form.keyFields[i].getText().length() > 0) {
                this.form.texts[i].setEnabled(false);
            } else {
                this.form.texts[i].setEnabled(true);
                if (this.form.radios[i][0] == null && fieldValue[4].length() > 0) {
                    this.form.hints[i].setVisible(true);
                    continue;
                }
            }
            this.form.hints[i].setVisible(false);
        }
        // When every field is a key field, focus falls back to field 0.
        if (focusIndex == -1) {
            focusIndex = 0;
        }
        this.form.setEditable(true);
        this.form.texts[focusIndex].setFocus();
        this.form.mode = "更新";
        if (this.form.tableName.equals("d_operator")) {
            value = this.form.texts[0].getText();
            for (int i = 2; i <= 3; ++i) {
                String text = this.form.texts[i].getText();
                try {
                    // If decrypting throws, the text read from the field is written back
                    // unchanged.
                    text = CipherUtil.decrypt(value, text, false);
                }
                catch (Exception exception) {}
                this.form.texts[i].setText(text);
            }
        }
    }
}
