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

    public String getStoreId() { return storeId; }

    public String getOperatorId() { return operatorId; }
}
