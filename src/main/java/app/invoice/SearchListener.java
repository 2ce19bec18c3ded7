package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * 執行搜尋: 選取勾選欄位等於搜尋文字的第一筆, 並顯示其明細.
 */
final class SearchListener extends SelectionAdapter {
  private InvoiceWindow page;
  private final Button[] buttons;
  private final Text[] texts;

  SearchListener(InvoiceWindow w, Button[] b, Text[] t) {
    page = w;
    buttons = b;
    texts = t;
  }

  public final void widgetSelected(SelectionEvent e) {
    for (int c=0; c<buttons.length; c++) {
      if (!buttons[c].getSelection()) continue;
      for (int i=0; i<page.table.getItemCount(); i++) {
        if (page.table.getItem(i).getText(c).equals(texts[c].getText())) {
          page.table.setTopIndex(i);
          page.table.setSelection(i);
          // 由表格選取事件更新鍵值及明細
          page.table.notifyListeners(SWT.Selection, new Event());
          return;
        }
      }
    }
  }
}
