package ui.table;

import java.sql.Connection;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.events.SelectionAdapter;

import app.invoice.AppContext;

/**
 * 表格編輯視窗: 資料表的所有資料列, 編輯時每個儲存格一個編輯框.
 */
public final class TableView extends Thread implements Runnable {
    /**
     * The constructor builds the window and runs its event loop, returning only after the window
     * is closed.
     */
    Shell shell;
    Display display;
    Connection conn;
    String tableName;
    Table table;
    Vector<String[]> rows;
    Vector<String[]> columnInfo;
    String columnNames;       // 載入的欄位
    Vector reportFields;      // 可選的欄位 {欄位名稱, 標題}
    Vector editedRows = new Vector();
    Text[][] cells = new Text[0][0];
    int[] selectedCell = {0, 0};
    int selectedRow;
    int pageSize = 15;
    boolean suppressEvents;
    private final Vector<Button> editButtons = new Vector<>();
    private Button editButton;
    private ToolBar toolBar;

    public TableView(Shell parent, Connection conn, String tableName) {
        this.conn = conn;
        this.tableName = tableName;
        display = parent.getDisplay();
        // Each entry holds the column name at [1] and the title at [2].
        columnInfo = DataQuery.columnInfo(conn, tableName);
        reportFields = new Vector();
        Vector names = new Vector();
        for (String[] column : columnInfo) {
            reportFields.addElement(new String[] {column[1], column[2]});
            names.addElement(column[1]);
        }
        columnNames = DataQuery.toColumnNames(tableName, names);
        rows = DataQuery.load(conn, tableName, columnInfo, columnNames);
        shell = new Shell(parent, SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
        shell.setText("表格編輯 " + tableName);
        shell.setLayout(new GridLayout(1, false));
        shell.addListener(SWT.Traverse, new EscapeVetoListener(this));
        toolBar = new ToolBar(shell, SWT.FLAT);
        for (String text : new String[] {"整理", "往上", "往下", "上頁", "下頁", "前端", "末端", "轉檔", "離開"}) {
            ToolItem item = new ToolItem(toolBar, SWT.PUSH);
            item.setText(text);
            item.addSelectionListener(new ToolbarListener(this, item));
        }
        // VIRTUAL: items are filled by LazyRowFillListener on SetData only when shown, so rows are
        // read straight from rows.
        table = new Table(shell, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.VIRTUAL);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = 400;
        table.setLayoutData(tableData);
        table.setFont(AppContext.fonts.get(11));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (String[] column : columnInfo) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(column[2]);
            tableColumn.setWidth(130);
        }
        table.addListener(SWT.SetData, new LazyRowFillListener(this));
        table.addListener(SWT.Selection, new SelectionTrackListener(this));
        table.addListener(SWT.MeasureItem, new MeasureItemListener(this));
        table.addListener(SWT.EraseItem, new EraseItemListener(this));
        Composite buttons = new Composite(shell, SWT.NONE);
        // Nine columns keep the nine buttons on one row.
        buttons.setLayout(new GridLayout(9, false));
        // editButton is not in editButtons; setEditMode always enables it opposite to them.
        editButton = button(buttons, "編輯", new EditAction(this), false);
        button(buttons, "存檔", new SaveAction(this), true);
        button(buttons, "上頁", new PageUpListener(this), true);
        button(buttons, "下頁", new PageDownListener(this), true);
        button(buttons, "全選", new SelectAllListener(this), false);
        button(buttons, "全不選", new DeselectAllListener(this), false);
        button(buttons, "反選", new InvertSelectionListener(this), false);
        button(buttons, "刪除/編輯", new DeleteOrEditListener(this, shell), true);
        button(buttons, "重新載入", new ReloadListener(this), false);
        // Start in view mode: only the edit-time buttons are disabled.
        setEditMode(false);
        refreshTable();
        shell.setSize(1000, 640);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private Button button(Composite parent, String text, SelectionAdapter action, boolean whileEditing) {
        Button button = new Button(parent, SWT.PUSH);
        button.setFont(AppContext.fonts.get(11));
        button.setText(text);
        button.addSelectionListener(action);
        if (whileEditing) {
            editButtons.addElement(button);
        }
        return button;
    }

    // 編輯中: 只能存檔、翻頁及刪除/編輯; 表格選取不隨點選改變
    void setEditMode(boolean editing) {
        // The table listeners check this flag so clicks do not change the selection while editing.
        suppressEvents = editing;
        for (Button button : editButtons) {
            button.setEnabled(editing);
        }
        // Edit is disabled while editing, so edit mode cannot be entered twice.
        editButton.setEnabled(!editing);
        toolBar.setEnabled(!editing);
    }

    // 重新顯示資料列並選取目前列
    void refreshTable() {
        // clearAll drops cached items so every visible row is requested again through SetData.
        table.clearAll();
        table.setItemCount(rows.size());
        // Keeps selectedRow in range; with no rows it becomes 0.
        selectedRow = Math.max(0, Math.min(selectedRow, rows.size() - 1));
        table.setSelection(selectedRow);
    }

    // 由 (row, col) 之後依序找下一個可編輯的儲存格
    void focusNextCell(Text[][] cells, int row, int col) {
        for (int r = row; r < cells.length; r++) {
            // Starts after col in the same row and at 0 in later rows. There is no wrap; without a
            // later editable cell focus stays put.
            for (int c = (r == row) ? col + 1 : 0; c < cells[r].length; c++) {
                if (cells[r][c] != null && !cells[r][c].isDisposed() && cells[r][c].getEditable()) {
                    cells[r][c].setFocus();
                    return;
                }
            }
        }
    }
}
