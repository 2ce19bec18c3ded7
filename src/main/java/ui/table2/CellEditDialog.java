package ui.table2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.resources.AppFonts;

/**
 * 儲存格編輯對話框: 每個文字框一列 (標題 inputs[i]), 確認後寫回, 焦點在 index.
 */
public final class CellEditDialog {
	public static void open(final Shell parentShell, final Shell caller, final Text[] texts, final String[] inputs,
			final int index, final boolean selectAll) {
		Dialogs.create(caller, "編輯", 2);
		final Text[] edits = new Text[texts.length];
		for (int i = 0; i < texts.length; i++) {
			Dialogs.label(inputs[i], 1);
			edits[i] = new Text(Dialogs.shell, SWT.BORDER);
			edits[i].setFont(AppFonts.font(14));
			final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			data.widthHint = 360;
			edits[i].setLayoutData(data);
			edits[i].setText(texts[i].getText());
		}
		Dialogs.button("取消", 1).addSelectionListener(new CloseDialogAction());
		Dialogs.button("確認", 1).addSelectionListener(new CellEditConfirmAction(texts, edits));
		edits[index].setFocus();
		if (selectAll) {
			edits[index].selectAll();
		}
		Dialogs.run(caller);
		texts[index].setFocus();
	}
}
