package app.invoice;

import java.util.Vector;

import settings.SettingsStore;

//----------------------------------------------------------------
// 工作階段: 門市、操作員, 以及對話框留下的結果.
//----------------------------------------------------------------
public final class Session
{
    private String storeId = "";
    private String operatorId = "";
    public boolean hasResult;      // InsertTask 已確認
    public Vector inputValues = new Vector();
    public boolean filterEnabled;  // UpdateTask 已確認
    public Vector filterValues = new Vector(); // 每欄 {"Y"|"N", 起, 迄}
    public String text = "";       // PickerJob 的結果
    public Vector results = new Vector(); // FieldFetchJob 的結果
    public boolean queryReady;     // QueryTask 已確認
    public Vector queryParams = new Vector(); // QueryTask 的條件 {標題, 欄位, 值}
    public String selectedId;      // jobs.ReportTask 選取的資料, 未選取時 null

    // 讀入門市及操作員
    public void open()
    {
        SettingsStore settings = new SettingsStore();
        storeId = settings.get("store.id");
        operatorId = settings.get("operator.id");
    }

    // 清除對話框結果
    public void clearResults()
    {
        hasResult = false;
        inputValues = new Vector();
    }

    // 取出並清除 PickerJob 的結果
    public String takeText()
    {
        String taken = text;
        text = "";
        return taken;
    }

    // 取出並清除 FieldFetchJob 的結果
    public Vector takeResults()
    {
        Vector taken = results;
        results = new Vector();
        return taken;
    }

    public boolean hasSelection()
    {
        return selectedId != null;
    }

    // 取出並清除選取的資料
    public String takeSelectedId()
    {
        String taken = selectedId;
        selectedId = null;
        return taken;
    }

    public String getStoreId() { return storeId; }

    public String getOperatorId() { return operatorId; }
}
