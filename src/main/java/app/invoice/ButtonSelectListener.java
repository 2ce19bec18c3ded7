package app.invoice;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * 搜尋欄位勾選: 只保留一個被勾選的欄位.
 */
final class ButtonSelectListener extends SelectionAdapter {
  private final Button[] buttons;
  private final int column;

  ButtonSelectListener(InvoiceWindow w, Button[] b, int c) {
    buttons = b;
    column = c;
  }

  public final void widgetSelected(SelectionEvent e) {
    for (int i=0; i<buttons.length; i++) {
      buttons[i].setSelection(i == column);
    }
  }
}
