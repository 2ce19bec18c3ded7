package ui;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import jobs.FieldFetchJob;
import ui.table2.Dialogs;

/**
 * 地址選擇: 由 d_lookup 的 address 清單選取縣市區域, 填入文字框.
 */
public final class AddressPicker {
    private AddressPicker() {
    }

    public static void open(Shell parent, Shell caller, Text text) {
        Vector rows = FieldFetchJob.rows("address");
        String value = Dialogs.pickOne(caller, "地址", rows, "");
        if (value.length() > 0 && !text.getText().startsWith(value)) {
            text.setText(value + text.getText());
        }
    }
}
