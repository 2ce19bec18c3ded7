package app.invoice;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * UpdateTask 的確認/取消: 確認時把每列 {啟用, 起, 迄} 放入 session.
 */
final class RangeButtonListener extends SelectionAdapter {
  private UpdateTask task;
  private final boolean confirm;

  RangeButtonListener(UpdateTask t, boolean c) {
    task = t;
    confirm = c;
  }

  public final void widgetSelected(SelectionEvent e) {
    if (confirm) {
      for (int i=0; i<task.checks.length; i++) {
        AppContext.session.filterValues.addElement(new String[] {task.checks[i].getSelection() ? "Y" : "N",
            task.froms[i].getText().trim(), task.tos[i].getText().trim()});
      }
      AppContext.session.filterEnabled = true;
    }
    task.shell.close();
  }
}
