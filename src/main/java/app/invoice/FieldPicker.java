package app.invoice;

import java.util.Vector;

//----------------------------------------------------------------
// 欄位選擇的結果 (jobs.ReportTask 設定, 至少選一欄才算確認).
//----------------------------------------------------------------
public final class FieldPicker
{
    private Vector selectedFields = new Vector();

    public void setSelectedFields(Vector fields)
    {
        selectedFields = fields;
    }

    public boolean isConfirmed()
    {
        return selectedFields.size() > 0;
    }

    public Vector getSelectedFields()
    {
        return selectedFields;
    }
}
