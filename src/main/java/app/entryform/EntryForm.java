package app.entryform;

import java.sql.Connection;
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
import org.eclipse.swt.widgets.Text;

import app.invoice.AppContext;
import app.invoice.DbUtil;

/**
 * 單一資料表的資料維護表單: 上方資料清單, 下方每欄一列的輸入欄位.
 */
public final class EntryForm extends Thread implements Runnable {
    Shell shell;
    Display display;
    Connection conn;
    String tableName;
    Table table;
    Vector rows;        // 清單資料列
    Vector columns;     // 欄位描述 (DbUtil.fieldDefsOf)
    Vector fieldValues; // 目前資料的欄位值 {欄位名稱, 標題, 值, 型態, 說明}
    Vector keyValues;   // 目前資料的主鍵值
    Label[] keyFields;  // 主鍵欄位標記
    Text[] texts;
    Button[][] radios;  // 否/是 欄位, 其他欄位為 null
    Label[] hints;
    int focusIndex;
    int dir = SWT.UP;
    int pageSize = 20;
    int selectedIndex;
    int pendingAction;
    String selectedId = "";
    String condition = "";
    String mode = "";
    private Button saveButton;
    private final Vector helperButtons = new Vector();

    public EntryForm(Shell parent, Connection conn, String tableName) {
        this.conn = conn;
        this.tableName = tableName;
        display = parent.getDisplay();
        columns = DbUtil.fieldDefsOf(conn, tableName, null);
        rows = QueryService.loadRows(conn, tableName, columns, condition);
        keyValues = QueryService.extractKeys(columns, rows, 0);
        fieldValues = QueryService.loadFieldValues(conn, tableName, columns, keyValues);
        shell = new Shell(parent, SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
        shell.setText("資料維護 " + tableName);
        shell.setLayout(new GridLayout(1, false));
        table = new Table(shell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.VIRTUAL);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = 200;
        table.setLayoutData(tableData);
        table.setFont(AppContext.fonts.get(12));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (int i = 0; i < columns.size(); i++) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(((String[]) columns.get(i))[2]);
            column.setWidth(120);
            column.addListener(SWT.Selection, new ProgressDialogListener(this, i));
        }
        table.addListener(SWT.SetData, new TableItemListener(this));

        Composite fields = new Composite(shell, SWT.NONE);
        fields.setLayout(new GridLayout(6, false));
        fields.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        keyFields = new Label[columns.size()];
        texts = new Text[columns.size()];
        radios = new Button[columns.size()][2];
        hints = new Label[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            String[] column = (String[]) columns.get(i);
            String hint = ((String[]) fieldValues.get(i))[4];
            keyFields[i] = new Label(fields, SWT.NONE);
            keyFields[i].setText(column[7].length() > 0 ? "*" : "");
            Label title = new Label(fields, SWT.NONE);
            title.setFont(AppContext.fonts.get(12));
            title.setText(column[2]);
            texts[i] = new Text(fields, SWT.BORDER);
            texts[i].setFont(AppContext.fonts.get(12));
            GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
            textData.widthHint = 300;
            texts[i].setLayoutData(textData);
            texts[i].addVerifyListener(new InputFilterListener(this, column[6]));
            texts[i].addFocusListener(new FieldFocusListener(this, i));
            texts[i].addKeyListener(new RowKeyNavListener(this, i));
            Composite choice = new Composite(fields, SWT.NONE);
            choice.setLayout(new GridLayout(2, false));
            if (hint.contains("=否,")) {
                for (int c = 0; c < 2; c++) {
                    radios[i][c] = new Button(choice, SWT.RADIO);
                    radios[i][c].setText(c == 0 ? "否" : "是");
                    radios[i][c].addSelectionListener(new ChoiceButtonListener(this, c, i, hint));
                }
            }
            if (column[0].length() > 0) {
                // 輔助名稱: combo:種類 或 mcombo:種類 為代碼選擇, 其他為 call_id
                String[] helper = column[0].contains(":") ? column[0].split(":", 2) : new String[] {"call_id", column[0]};
                Button button = new Button(fields, SWT.PUSH);
                button.setText("...");
                button.addSelectionListener(new FieldActionListener(this, helper[0], helper[1], shell, i));
                helperButtons.addElement(button);
            } else {
                new Label(fields, SWT.NONE);
            }
            hints[i] = new Label(fields, SWT.NONE);
            hints[i].setText(hint);
        }

        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(8, false));
        button(buttons, "編輯").addSelectionListener(new EditButtonListener(this));
        saveButton = button(buttons, "存檔");
        saveButton.addSelectionListener(new SaveButtonListener(this));
        button(buttons, "取消").addSelectionListener(new ReloadButtonListener(this));
        button(buttons, "查詢").addSelectionListener(new QueryButtonListener(this));
        button(buttons, "上一欄").addSelectionListener(new FocusPrevListener(this));
        button(buttons, "下一欄").addSelectionListener(new FocusNextListener(this));
        Text searchText = new Text(buttons, SWT.BORDER);
        searchText.setLayoutData(new GridData(160, SWT.DEFAULT));
        button(buttons, "搜尋").addSelectionListener(new SearchButtonListener(this, searchText));

        refreshRows();
        setEditable(false);
        refreshView();
        shell.pack();
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private Button button(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setFont(AppContext.fonts.get(12));
        button.setText(text);
        return button;
    }

    // 編輯狀態: 存檔、否/是及輔助按鈕; 結束編輯時欄位不可輸入
    void setEditable(boolean editable) {
        saveButton.setEnabled(editable);
        for (int i = 0; i < texts.length; i++) {
            for (Button radio : radios[i]) {
                if (radio != null) {
                    radio.setEnabled(editable);
                }
            }
            if (!editable) {
                texts[i].setEnabled(false);
                hints[i].setVisible(false);
            }
        }
        for (Object button : helperButtons) {
            ((Button) button).setEnabled(editable);
        }
        if (!editable) {
            mode = "";
        }
    }

    // 重新顯示清單資料列
    void refresh() {
        table.clearAll();
        table.setItemCount(rows.size());
    }

    void refreshRows() {
        refresh();
    }

    // 將 fieldValues 顯示於輸入欄位
    void refreshView() {
        for (int i = 0; i < texts.length && i < fieldValues.size(); i++) {
            String value = ((String[]) fieldValues.get(i))[2];
            texts[i].setText(value);
            if (radios[i][0] != null) {
                radios[i][1].setSelection(value.equals("1") || value.equals("Y"));
                radios[i][0].setSelection(!radios[i][1].getSelection());
            }
        }
    }
}
