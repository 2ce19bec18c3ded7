package ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.invoice.AppContext;
import testutil.Ui;

class TableViewTest {
    private final List<String> messages = new ArrayList<>();

    @BeforeAll
    static void start() {
        new AppContext();
        // A top-level shell to parent the grid, as getShells()[0] in inGrid takes the first one.
        new Shell(Ui.display()).setText("main");
    }

    @BeforeEach
    void fixtures() throws Exception {
        // Reset before each test: P002 back to 雨刷 and not on sale, and exactly two invoice lines.
        Ui.sql("update d_prd_item set name='雨刷', on_sale='FALSE' where id='P002';"
            + "delete from d_prd_ivtx_detl; insert into d_prd_ivtx_detl values ('AB12345678',1,'P001',2,400,'TRUE'),"
            + "('AB12345678',2,'P003',5,100,'FALSE')");
    }

    /** Opens the grid on a table as the main window's 表格編輯 button does, runs the steps, then closes it. */
    private void inGrid(String tableName, Consumer<Shell> steps) {
        // Registered before the grid starts, so the poll is already waiting when its shell opens;
        // closing it after the steps ends the grid.
        Ui.when("表格編輯 " + tableName, shell -> {
            steps.accept(shell);
            shell.close();
        });
        new Thread(new TableView(Ui.display().getShells()[0], AppContext.getConnection(), tableName)).start();
    }

    private static Table table(Shell shell) {
        return Ui.find(shell, Table.class).get(0);
    }

    /** The cell editors of the grid, row by row. */
    private static Text cell(Shell shell, int row, int column) {
        Table table = table(shell);
        // Assumes one Text per column, created row by row: with 6 columns, cell(1, 3) is Text
        // index 9.
        return Ui.find(table, Text.class).get(row * table.getColumnCount() + column);
    }

    private void expectMessage() {
        // Must be registered before the click that raises the message; it records the label and
        // presses 確定.
        Ui.when("錯誤訊息", s -> {
            messages.add(Ui.find(s, Label.class).get(0).getText());
            Ui.click(Ui.button(s, "確定"));
        });
    }

    @Test
    void editsCellsAndSavesThemByKey() throws Exception {
        String[] shown = new String[2];
        inGrid("d_prd_item", shell -> {
            shown[0] = table(shell).getItemCount() + " " + table(shell).getItem(1).getText(1);
            Ui.click(Ui.button(shell, "編輯"));
            // The key column stays read-only in edit mode; only the others take typing.
            shown[1] = cell(shell, 1, 0).getEditable() + " " + cell(shell, 1, 1).getEditable();
            cell(shell, 1, 1).setText("雨刷組");
            Ui.click(Ui.button(shell, "存檔"));
            shown[1] += " " + table(shell).getItem(1).getText(1);
        });
        assertEquals("3 雨刷", shown[0]);
        assertEquals("false true 雨刷組", shown[1]);
        assertEquals(List.of("P001|機油 1L", "P002|雨刷組", "P003|礦泉水"), Ui.rows("select id,name from d_prd_item order by id"));
    }

    @Test
    void trueFalseCellIsChosenInTableDialog() throws Exception {
        inGrid("d_prd_item", shell -> {
            Ui.click(Ui.button(shell, "編輯"));
            // FocusIn alone prepares the dialog; the timers fire inside the dialog that 刪除/編輯
            // opens, selecting row 0 at 400 ms before confirming at 500 ms.
            cell(shell, 1, 2).notifyListeners(SWT.FocusIn, new Event());
            Ui.display().timerExec(500, () -> Ui.click(Ui.button(ui.table2.TableDialogAccess.shell(), "確認")));
            Ui.display().timerExec(400, () -> ui.table2.TableDialogAccess.select(0));
            Ui.click(Ui.button(shell, "刪除/編輯"));
            Ui.click(Ui.button(shell, "存檔"));
        });
        assertEquals(List.of("TRUE"), Ui.rows("select on_sale from d_prd_item where id='P002'"));
    }

    @Test
    void invoiceLinesClearTheCheckedRowsFromTheThirdColumnOn() throws Exception {
        inGrid("d_prd_ivtx_detl", shell -> {
            Ui.click(Ui.button(shell, "編輯"));
            // The first 刪除/編輯 has no row checked and must raise the message; the second clears
            // checked row 1 but keeps its line number.
            expectMessage();
            Ui.click(Ui.button(shell, "刪除/編輯"));
            table(shell).getItem(1).setChecked(true);
            Ui.click(Ui.button(shell, "刪除/編輯"));
            Ui.click(Ui.button(shell, "存檔"));
        });
        assertEquals(List.of("沒有勾選要刪除行號!!"), messages);
        assertEquals(List.of("1|P001|2|400|TRUE", "2||0|0|"), Ui.rows("select line_no,item_id,qty,amount,taxable from d_prd_ivtx_detl order by line_no"));
    }

    @Test
    void aFailedSaveSaysSoAndWritesNothing() throws Exception {
        inGrid("d_prd_ivtx_detl", shell -> {
            Ui.click(Ui.button(shell, "編輯"));
            cell(shell, 0, 2).setText("P009");
            // A non-numeric quantity fails the save; row 0's new item id must not be written
            // either.
            cell(shell, 1, 3).setText("五");
            expectMessage();
            Ui.click(Ui.button(shell, "存檔"));
        });
        assertEquals(List.of("存檔失敗!!"), messages);
        assertEquals(List.of("P001", "P003"), Ui.rows("select item_id from d_prd_ivtx_detl order by line_no"));
    }

    @Test
    void pagingCountsFromTheSelectedRowAndKeepsWhatWasTypedInEditMode() throws Exception {
        Ui.sql("insert into d_prd_ivtx_detl select 'AB12345678',g,'P001',1,200,'TRUE' from generate_series(3,60) g");
        List<Integer> rows = new ArrayList<>();
        inGrid("d_prd_ivtx_detl", shell -> {
            Table table = table(shell);
            Ui.click(Ui.tool(shell, "前端"));
            for (int row : Ui.pageDownDownUp(table, Ui.tool(shell, "下頁"), Ui.tool(shell, "上頁"))) rows.add(row);
            Ui.click(Ui.button(shell, "編輯"));
            // The typed 55 must survive the paging below and be saved.
            cell(shell, 0, 3).setText("55");
            for (int row : Ui.pageDownDownUp(table, Ui.button(shell, "下頁"), Ui.button(shell, "上頁"))) rows.add(row);
            Ui.click(Ui.button(shell, "存檔"));
        });
        // View mode from row 0 gives 14, 28 (counted from the selection, not the scrolled-back
        // view), 14; edit mode carries on from 14: 28, 42, 28.
        assertEquals(List.of(14, 28, 14, 28, 42, 28), rows);
        assertEquals(List.of("55"), Ui.rows("select qty from d_prd_ivtx_detl where line_no=1"));
    }

    @Test
    void exportWritesTheTitlesAndTheRowsOfTheGrid() throws Exception {
        File file = new File(AppContext.outputLog.dataDir, "d_prd_ivtx_detl.xls");
        // Deleted first so the workbook read below cannot be a file left from an earlier run.
        file.delete();
        inGrid("d_prd_ivtx_detl", shell -> {
            Ui.when("確認", s -> Ui.click(Ui.button(s, "是")));
            Ui.when("提示訊息", s -> Ui.click(Ui.button(s, "確定")));
            Ui.click(Ui.tool(shell, "轉檔"));
        });
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            HSSFSheet sheet = book.getSheetAt(0);
            // A title row plus the two fixture lines.
            assertEquals(3, sheet.getPhysicalNumberOfRows());
            assertEquals("發票號碼", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("P003", sheet.getRow(2).getCell(2).getStringCellValue());
        }
    }

    @Test
    void reloadWithChosenFieldsLoadsOnlyThoseColumns() {
        String[] shown = new String[1];
        inGrid("d_prd_ivtx_detl", shell -> {
            Ui.when("重新載入 d_prd_ivtx_detl", s -> {
                Table fields = table(s);
                // Only fields 2 and 3 are checked, yet column 0 is still filled and column 4 comes
                // back empty.
                fields.getItem(2).setChecked(true);
                fields.getItem(3).setChecked(true);
                Ui.click(Ui.button(s, "確認"));
            });
            Ui.click(Ui.button(shell, "重新載入"));
            Table table = table(shell);
            shown[0] = String.join(",", table.getItem(0).getText(0), table.getItem(0).getText(2), table.getItem(0).getText(3),
                table.getItem(0).getText(4));
        });
        assertEquals("AB12345678,P001,2,", shown[0]);
    }
}
