package app.invoice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 主視窗中的隨機抽查: 每個抽查按鈕抽出一筆並顯示於其欄位.
 */
final class SelectionView {
  Shell owner;
  Label[] items;
  Label message;
  ProgressBar progress;
  Control focusTarget;
  boolean busy;

  SelectionView(Shell shell, Composite parent, Control focus, int slots) {
    owner = shell;
    focusTarget = focus;
    Group group = new Group(parent, SWT.NONE);
    group.setText("隨機抽查");
    group.setLayout(new GridLayout(slots, true));
    group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    items = new Label[slots];
    for (int slot=0; slot<slots; slot++) {
      Button button = new Button(group, SWT.PUSH);
      button.setFont(AppContext.fonts.get(12));
      button.setText("抽查 " + (slot + 1));
      button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      button.addSelectionListener(new SelectionHandler(this, slot));
    }
    for (int slot=0; slot<slots; slot++) {
      items[slot] = new Label(group, SWT.CENTER);
      items[slot].setFont(AppContext.fonts.get(12));
      items[slot].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }
    message = new Label(group, SWT.NONE);
    message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, slots, 1));
    progress = new ProgressBar(group, SWT.HORIZONTAL);
    progress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, slots, 1));
  }
}
