package ui.table2;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import app.resources.AppFonts;

/**
 * 共用對話框: 訊息、確認、單選清單及多選清單.
 */
public final class Dialogs {
	static Shell shell;
	static Vector results = new Vector();
	private static boolean answer;
	private static String value = "";

	static void setResult(final boolean result) {
		answer = result;
	}

	static void selectValue(final String selected) {
		value = selected;
	}

	static String getValue() {
		return value;
	}

	// 建立置於 parent 中央的對話框
	static Shell create(final Shell parent, final String title, final int columns) {
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(title);
		shell.setLayout(new GridLayout(columns, true));
		return shell;
	}

	static Button button(final String text, final int span) {
		final Button button = new Button(shell, SWT.PUSH);
		button.setFont(AppFonts.font(14));
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		return button;
	}

	static void label(final String text, final int span) {
		final Label label = new Label(shell, SWT.WRAP);
		label.setFont(AppFonts.font(14));
		label.setText(text);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
	}

	private static Table table(final Vector rows, final int style, final int span) {
		final Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION | style);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, span, 1);
		data.heightHint = 300;
		table.setLayoutData(data);
		table.setFont(AppFonts.font(14));
		table.setLinesVisible(true);
		final int columns = rows.size() > 0 ? ((String[]) rows.get(0)).length : 1;
		for (int c = 0; c < columns; c++) {
			new TableColumn(table, SWT.LEFT).setWidth(200);
		}
		return table;
	}

	// 置中開啟並執行事件迴圈直到關閉
	static void run(final Shell parent) {
		final Display display = parent.getDisplay();
		shell.pack();
		shell.setLocation(parent.getBounds().x + Math.max(0, (parent.getBounds().width - shell.getSize().x) / 2),
				parent.getBounds().y + Math.max(0, (parent.getBounds().height - shell.getSize().y) / 2));
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * 訊息 (error 為錯誤訊息)
	 */
	public static void showMessage(final Shell parent, final String message, final boolean error) {
		create(parent, error ? "錯誤訊息" : "提示訊息", 1);
		label(message, 1);
		button("確定", 1).addSelectionListener(new CloseDialogAction());
		run(parent);
	}

	/**
	 * 確認: 是 傳回 true, 否 傳回 false
	 */
	public static boolean confirm(final Shell parent, final String message) {
		answer = false;
		create(parent, "確認", 2);
		label(message, 2);
		button("否", 1).addSelectionListener(new DismissWithFalseAction());
		button("是", 1).addSelectionListener(new DismissWithTrueAction());
		run(parent);
		return answer;
	}

	/**
	 * 單選清單: 傳回點選列的第一欄, 清除 傳回 "", 確認 保留目前值
	 */
	public static String pickOne(final Shell parent, final String title, final Vector rows, final String current) {
		selectValue(current);
		create(parent, title, 2);
		final Table table = table(rows, SWT.SINGLE | SWT.VIRTUAL, 2);
		table.addListener(SWT.SetData, new TableTextFiller(rows, table));
		table.addListener(SWT.MeasureItem, new RowHeightFitter());
		table.addListener(SWT.MouseMove, new HoverCursorListener(table));
		table.addListener(SWT.MouseUp, new SelectionConfirmListener(table));
		table.addListener(SWT.DefaultSelection, new SelectionConfirmListener(table));
		table.setItemCount(rows.size());
		button("清除", 1).addSelectionListener(new ClearAndCloseAction());
		button("確認", 1).addSelectionListener(new CloseIfNonEmptyAction());
		run(parent);
		return value;
	}

	/**
	 * 多選清單: 傳回勾選列的第一欄
	 */
	public static Vector pickMany(final Shell parent, final String title, final Vector rows) {
		results = new Vector();
		create(parent, title, 4);
		final Table table = table(rows, SWT.CHECK, 4);
		for (int i = 0; i < rows.size(); i++) {
			new TableItem(table, SWT.NONE).setText((String[]) rows.get(i));
		}
		table.addListener(SWT.MouseDown, new CheckboxToggleListener(table));
		button("全選", 1).addSelectionListener(new SelectAllAction(table));
		button("全不選", 1).addSelectionListener(new DeselectAllAction(table));
		button("反選", 1).addSelectionListener(new InvertSelectionAction(table));
		button("確認", 1).addSelectionListener(new ConfirmSelectionAction(table));
		run(parent);
		return results;
	}
}
