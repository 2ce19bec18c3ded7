package app.invoice;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 抽查: 將第 index 筆查找資料顯示於抽查欄位.
 */
final class SearchTask extends Thread implements Runnable {
  SearchTask(Shell owner, Label item, int slot, int index) {
    item.setText(AppContext.lookup.getCodes()[index] + " " + AppContext.lookup.getNames()[index]);
    item.getParent().layout();
  }
}
