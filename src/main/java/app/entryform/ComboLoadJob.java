package app.entryform;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import jobs.FieldFetchJob;
import ui.table2.Dialogs;

/**
 * 代碼選擇: d_lookup 中該種類的值; single 時單選, 否則多選並以逗號連接 (未選不變更).
 */
final class ComboLoadJob extends Thread implements Runnable {
    ComboLoadJob(Shell shell, String kind, Text text, boolean single) {
        Vector rows = FieldFetchJob.rows(kind);
        if (single) {
            text.setText(Dialogs.pickOne(shell, kind, rows, text.getText()));
        } else {
            Vector picked = Dialogs.pickMany(shell, kind, rows);
            if (picked.size() > 0) text.setText(String.join(",", picked)); // 未勾選或未確認即關閉: 不變更
        }
    }
}
