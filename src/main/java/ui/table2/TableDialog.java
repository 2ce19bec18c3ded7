/*
 * Opens a borderless, always-on-top popup with a two-row choice table (TRUE and FALSE with their
 * labels) and a row of four buttons, then runs its own event loop until the shell is disposed. The
 * static fields hold the display, shell, table and choices so listener classes in this package can
 * reach them, and each call to open replaces them. Rows are made twice: setItemCount creates
 * virtual rows, then populateTable rebuilds them with text and colours and selects the row
 * matching the textbox.
 */
package ui.table2;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.resources.AppFonts;
import app.resources.AppImages;

public final class TableDialog {
	static Display display;

	static Shell shell;

	private static Cursor cursor;

	/**
	 * Each entry is a two-element String array: the value compared with the textbox, then the
	 * label shown beside it.
	 */
	static Vector choices;

	static Table table;

	public static void open(final Shell parentShell, final Shell caller, final Text textbox) {
		choices = new Vector();
		choices.add(new String[] { "TRUE", "是" });
		choices.add(new String[] { "FALSE", "否" });
		try {
			display = Display.getDefault();
			shell = new Shell(parentShell, SWT.ON_TOP | SWT.NO_TRIM);
			
			// One system hand cursor is reused for the table and every button.
			cursor = display.getSystemCursor(SWT.CURSOR_HAND);

			shell.setLayout(new GridLayout(1, false));
			shell.setSize(520, 299);
			// Centres horizontally on the parent and vertically on the caller, clamping negative
			// offsets to zero; e.g. parent x 100 width 800 gives x 240, and caller y 50 height 200
			// gives y 50.
			int x = parentShell.getBounds().x + Math.max(0, (parentShell.getBounds().width - 520) / 2);
			int y = caller.getBounds().y + Math.max(0, (caller.getBounds().height - 299) / 2);
			shell.setBounds(x, y, 520, 299);
			shell.setBackground(new Color(display, new RGB(0, 0, 0)));
			
			// Table 用インスタンス
			final Composite composite = new Composite(shell, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			composite.setBackground(new Color(display, new RGB(235, 235, 235)));
			GridLayout compositeGridLayout = new GridLayout();
			compositeGridLayout.horizontalSpacing = 1;
			compositeGridLayout.verticalSpacing = 1;
			compositeGridLayout.marginBottom = 0;
			compositeGridLayout.marginLeft = 0;
			compositeGridLayout.marginRight = 0;
			compositeGridLayout.marginTop = 0;
			compositeGridLayout.numColumns = 1;
			// This layout replaces the one set a few lines above.
			composite.setLayout(compositeGridLayout);

			table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			GridData compositeGridData = new GridData(GridData.FILL_BOTH);
			// The FILL_BOTH data replaces the GridData set just before.
			table.setLayoutData(compositeGridData);
			table.setBackground(new Color(display, new RGB(255, 255, 208)));
			table.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			table.setCursor(cursor);

			TableColumn[] tableColumns = new TableColumn[2];
			for (int c = 0; c < 2; c++) {
				tableColumns[c] = new TableColumn(table, SWT.LEFT);
				tableColumns[c].setResizable(true);
				tableColumns[c].setWidth(260);
				tableColumns[c].setText(" ");
			}
			table.setFont(AppFonts.font(24));
			table.setHeaderVisible(false);
			table.setLinesVisible(true);
			// SetData fires when virtual rows first need text; setItemCount below creates those
			// rows.
			table.addListener(SWT.SetData, new TableTextFiller(choices, table));
			table.addListener(SWT.MouseDown, new TableSelectionListener(textbox));
			table.addListener(SWT.EraseItem, new TableDrawListener());
			table.addListener(SWT.MeasureItem, new RowHeightFitter());
			table.addKeyListener(new TableKeyNavListener(textbox));
			table.setItemCount(choices.size());

			// Button 用インスタンス
			final Composite buttonComposite = new Composite(shell, SWT.NONE);
			buttonComposite.setLayout(new GridLayout(1, false));
			buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1));
			buttonComposite.setBackground(new Color(display, new RGB(0, 128, 192)));
			GridLayout buttonGridLayout = new GridLayout();
			buttonGridLayout.horizontalSpacing = 0;
			buttonGridLayout.verticalSpacing = 0;
			buttonGridLayout.marginBottom = 0;
			buttonGridLayout.marginLeft = 0;
			buttonGridLayout.marginRight = 0;
			buttonGridLayout.marginTop = 0;
			buttonGridLayout.numColumns = 4;
			buttonComposite.setLayout(buttonGridLayout);

			final Button upButton = new Button(buttonComposite, SWT.PUSH);
			upButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			upButton.setFont(AppFonts.font(16));
			upButton.setText("往上");
			upButton.setImage(AppImages.get("arrow_up"));
			upButton.setVisible(true);
			upButton.setCursor(cursor);
			upButton.addSelectionListener(new ScrollUpAction());
			final Button downButton = new Button(buttonComposite, SWT.PUSH);
			downButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			downButton.setFont(AppFonts.font(16));
			downButton.setText("往下");
			downButton.setImage(AppImages.get("arrow_down"));
			downButton.setVisible(true);
			downButton.setCursor(cursor);
			downButton.addSelectionListener(new ScrollDownAction());
			final Button cancelButton = new Button(buttonComposite, SWT.PUSH);
			cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			cancelButton.setFont(AppFonts.font(18));
			cancelButton.setText("取消");
			cancelButton.setVisible(true);
			cancelButton.setCursor(cursor);
			cancelButton.setImage(AppImages.get("Hand_right"));
			cancelButton.addSelectionListener(new CancelButtonAction(textbox));
			final Button confirmButton = new Button(buttonComposite, SWT.PUSH);
			confirmButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			confirmButton.setFont(AppFonts.font(18));
			confirmButton.setText("確認");
			confirmButton.setVisible(true);
			confirmButton.setCursor(cursor);
			confirmButton.setImage(AppImages.get("Hand_right"));
			confirmButton.addSelectionListener(new ConfirmButtonAction(textbox));

			DialogTimerTask timerTask = new DialogTimerTask(parentShell, caller, textbox);
			// Runs the task once on the UI thread after 200 milliseconds.
			display.timerExec(200, timerTask);

			// It starts with removeAll, so the rows created by setItemCount are replaced rather
			// than doubled.
			populateTable(textbox);

			shell.setActive();
			shell.open();

			// open blocks here, dispatching events until the shell is disposed, so the caller
			// resumes only after the dialog closes.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} catch (Exception e) {
			System.err.println(e);
			// Any failure while closing is ignored so open still returns.
			try {
				shell.close();
			} catch (Exception ex) {
			}
		}
	}

	// 選取列上下移動一列
	static void moveSelection(final int step) {
		// Clamps to the first and last row: with two rows, selection 1 and step +1 stays 1; no
		// selection (-1) and step -1 gives 0.
		final int index = Math.max(0, Math.min(table.getItemCount() - 1, table.getSelectionIndex() + step));
		table.setSelection(index);
		table.showSelection();
	}

	/**
	 * Packs only resizable columns; both columns made in open are resizable, so their width of 260
	 * is replaced by a fitted width.
	 */
	private static void packColumns(final Table table) {
		TableColumn[] cols = table.getColumns();
		int numCols = cols.length;
		for (int colIdx = 0; colIdx < numCols; colIdx++) {
			TableColumn col = cols[colIdx];
			if (col.getResizable()) {
				col.pack();
			}
		}
	}

	private static void populateTable(final Text textbox) {
		int offset = 0;
		table.removeAll();
		// Redraw is off while rows are added so the table repaints once afterwards.
		table.setRedraw(false);
		for (int row = 0; row < choices.size(); row++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText((String[]) choices.get(row));
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (col == 0) {
					// Column 0, the value, is drawn black; every other column blue.
					item.setForeground(col, new Color(display, new RGB(0, 0, 0)));
				} else {
					item.setForeground(col, new Color(display, new RGB(0, 0, 255)));
				}
			}
			// Only the textbox text is upper-cased: "true" matches row 0 and "False" row 1; with
			// no match offset stays 0, and a later match would win.
			if (textbox.getText().toUpperCase().equals(item.getText(0))) {
				offset = row;
			}
		}
		table.setRedraw(true);

		packColumns(table);

		// Selects the matching row, or the first row when none matched.
		table.setSelection(offset);
	}
}
