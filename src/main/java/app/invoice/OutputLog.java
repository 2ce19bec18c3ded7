package app.invoice;

import org.eclipse.swt.widgets.Text;

//----------------------------------------------------------------
// 站台狀態及主視窗的訊息記錄.
//----------------------------------------------------------------
public final class OutputLog
{
    public String dp = "";      // 操作員姓名 (寫入 employee_name)
    public String dataDir = ""; // 資料目錄
    Text text;                  // 主視窗的訊息欄

    // 在 UI 執行緒上更新訊息欄
    private void show(boolean add, String message)
    {
        if (text == null || text.isDisposed()) return;
        text.getDisplay().asyncExec(() -> {
            if (text.isDisposed()) return;
            if (add) text.append(message + "\n");
            else text.setText(message);
        });
    }

    public void append(String message) { show(true, message); }

    public void setText(String message) { show(false, message); }
}
