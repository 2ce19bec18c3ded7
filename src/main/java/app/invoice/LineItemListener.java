package app.invoice;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * 明細檔交易表格: 編輯 商品編號, 數量, 單價, 島倉;
 * 商品編號帶出名稱, 完成後存檔.
 */
final class LineItemListener implements Listener {
  private InvoiceWindow page;

  LineItemListener(InvoiceWindow w) {
    page = w;
  }

  public final void handleEvent(Event e) {
    Point point = new Point(e.x, e.y);
    TableItem item = page.lineTable.getItem(point);
    if (item == null) return;
    int row = page.lineTable.indexOf(item);
    String[] allowed = {"", "u", "", "0123456789", "0123456789.", "", ""};
    for (int col : new int[] {1, 3, 4, 6}) {
      if (!item.getBounds(col).contains(point)) continue;
      CellEditListener.edit(page.lineTable, item, col, allowed[col], 20, () -> {
        if (col == 1) item.setText(2, InvoiceWindow.lookupNameById(item.getText(1), "item"));
        page.saveLine(row);
      });
    }
  }
}
