package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 表格儲存格的文字編輯: Enter 或離開時寫回儲存格並執行存檔, Esc 放棄.
 */
final class CellEditListener implements Listener {
  private final Text text;
  private final TableItem item;
  private final int column;
  private final Runnable save;

  private CellEditListener(Text t, TableItem i, int c, Runnable s) {
    text = t;
    item = i;
    column = c;
    save = s;
  }

  /**
   * 在儲存格上開啟編輯框 (allowed: 輸入模式或允許字元)
   */
  static void edit(Table table, TableItem item, int column, String allowed, int limit, Runnable save) {
    Text text = new Text(table, SWT.NONE);
    text.setFont(table.getFont());
    text.setText(item.getText(column));
    // A limit of 0 or less becomes 1, so the editor always accepts at least one character.
    text.setTextLimit(Math.max(1, limit));
    text.addVerifyListener(new AllowedCharsFilter(allowed));
    CellEditListener listener = new CellEditListener(text, item, column, save);
    text.addListener(SWT.FocusOut, listener);
    text.addListener(SWT.Traverse, listener);
    TableEditor editor = new TableEditor(table);
    editor.grabHorizontal = true;
    editor.setEditor(text, item, column);
    text.addDisposeListener(event -> editor.dispose());
    text.selectAll();
    text.setFocus();
  }

  public final void handleEvent(Event e) {
    // Disposing the editor can fire a further event; this return makes sure save runs at most once
    // per edit.
    if (text.isDisposed()) return;
    if (e.type == SWT.Traverse && e.detail == SWT.TRAVERSE_ESCAPE) {
      // Cancelling the traversal keeps Escape from reaching the window, so only the edit is
      // dropped.
      e.doit = false;
      text.dispose();
      return;
    }
    // Other traversals such as Tab are ignored; only Return or focus loss commits.
    if (e.type == SWT.Traverse && e.detail != SWT.TRAVERSE_RETURN) return;
    // Read before dispose, because the Text cannot be queried afterwards.
    String value = text.getText().trim();
    text.dispose();
    item.setText(column, value);
    save.run();
  }
}
