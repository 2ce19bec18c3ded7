package app.invoice;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * InsertTask 的確認/取消: 確認時把輸入值放入 session.
 */
final class InsertButtonListener extends SelectionAdapter {
  private InsertTask task;
  private final boolean confirm;

  InsertButtonListener(InsertTask t, boolean c) {
    task = t;
    confirm = c;
  }

  public final void widgetSelected(SelectionEvent e) {
    if (confirm) {
      for (int i=0; i<task.texts.length; i++) {
        AppContext.session.inputValues.addElement(task.texts[i].getText().trim());
      }
      AppContext.session.hasResult = true;
    }
    task.shell.close();
  }
}
