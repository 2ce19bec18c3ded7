package app.invoice;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * 主檔欄位表格: 點選可編輯欄位 (淺綠色 3,6,7) 時編輯其值,
 * 有輔助名稱的欄位開啟選擇視窗, 完成後存檔.
 */
final class DetailEventListener implements Listener {
  private InvoiceWindow page;

  DetailEventListener(InvoiceWindow w) {
    page = w;
  }

  public final void handleEvent(Event e) {
    TableItem item = page.detailTable.getItem(new Point(e.x, e.y));
    if (item == null) return;
    int row = page.detailTable.indexOf(item);
    if (row != 3 && row != 6 && row != 7) return;
    String[] def = (String[]) page.fieldDefs.get(row);
    if (def[0].length() > 0) {
      String value = HelperButtonListener.pick(page.shell, def[0], item.getText(1));
      if (value != null) {
        item.setText(1, value);
        page.saveDetail();
      }
      return;
    }
    CellEditListener.edit(page.detailTable, item, 1, def[6], Integer.valueOf(def[4]), page::saveDetail);
  }
}
