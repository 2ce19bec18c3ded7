package app.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.Ui;

class InvoiceWindowTest {
    static final String TITLE = "廠商進貨資料維護";

    @BeforeAll
    static void start() {
        new AppContext();
        // The main window is reopened only when absent or disposed, since test classes share one
        // display.
        if (MainFrame.shell == null || MainFrame.shell.isDisposed()) MainFrame.open(Ui.display());
    }

    @BeforeEach
    void fixtures() throws Exception {
        // Four purchases, but only the two on the same shift have lines.
        Ui.sql("delete from d_prd_in; delete from d_prd_in_detl;"
            + "insert into d_prd_in (shift,supply_id,supply_name,tax_fg,invoice) values"
            + " ('115120801','V001','中油油品','含稅',''),('115120901','V002','台塑石化','未稅','AB12345678'),"
            + " ('115120901','V003','統一超商物流','含稅',''),('115121001','V003','統一超商物流','含稅','');"
            + "insert into d_prd_in_detl values ('115120901','V002','未稅',1,'P001','機油 1L',1,10,10,''),"
            + " ('115120901','V003','含稅',1,'P001','機油 1L',1,10,10,'')");
    }

    /** Opens the window from the main window's button, runs the steps in it, then leaves with 離開. */
    private static void inWindow(Consumer<Shell> steps) {
        Ui.when(TITLE, shell -> {
            steps.accept(shell);
            Ui.click(Ui.tool(shell, "離開"));
        });
        Ui.click(Ui.button(MainFrame.shell, TITLE));
    }

    static Table table(Shell shell, int index) {
        return Ui.find(shell, Table.class).get(index);
    }

    /** Clicks a cell as a user would. */
    static void clickCell(Table table, int row, int column) {
        // The click lands 2 px inside the cell bounds so it hits that cell and not its edge.
        Rectangle cell = table.getItem(row).getBounds(column);
        Event down = new Event();
        down.x = cell.x + 2;
        down.y = cell.y + 2;
        table.notifyListeners(SWT.MouseDown, down);
    }

    /** Clicks a cell, types the value into the editor and presses Enter. */
    static void editCell(Table table, int row, int column, String value) {
        clickCell(table, row, column);
        // The cell editor is the first Text under the table, created by the click.
        Text editor = Ui.find(table, Text.class).get(0);
        editor.setText(value);
        Event enter = new Event();
        // TRAVERSE_RETURN stands for pressing Enter, which commits the typed value.
        enter.detail = SWT.TRAVERSE_RETURN;
        editor.notifyListeners(SWT.Traverse, enter);
    }

    @Test
    void listsPurchasesShowsTheLastAndAddsOneWithSupplierNameAndOperator() throws Exception {
        String[] shown = new String[2];
        inWindow(shell -> {
            shown[0] = table(shell, 0).getItemCount() + " " + table(shell, 1).getItem(0).getText(1);
            // The insert dialog shares the window title; this handler is registered before 新增
            // opens it.
            Ui.when(TITLE, insert -> {
                List<Text> texts = Ui.find(insert, Text.class);
                texts.get(0).setText("115121101");
                texts.get(1).setText("V001");
                Ui.click(Ui.button(insert, "確認"));
            });
            Ui.click(Ui.tool(shell, "新增"));
            Table table = table(shell, 0);
            shown[1] = table.getItemCount() + " " + table.getItem(table.getSelectionIndex()).getText(0);
        });
        assertEquals("4 115121001", shown[0]);
        assertEquals("5 115121101", shown[1]);
        assertEquals(List.of("中油油品|王小明"), Ui.rows("select supply_name,employee_name from d_prd_in where shift='115121101'"));
    }

    @Test
    void rangeListsOnlyTheRowsBetweenAndAnEmptyRangeTheRowsWithAnEmptyField() {
        int[] counts = new int[2];
        inWindow(shell -> {
            for (int i = 0; i < 2; i++) {
                String[] range = (i == 0) ? new String[] {"V002", "V003"} : new String[] {"", ""};
                Ui.when(TITLE + " 顯示範圍設定", dialog -> {
                    // With an empty range only rows whose field is empty are listed; the fixture
                    // has none, so the count is 0.
                    Ui.find(dialog, Button.class).get(3).setSelection(true);
                    List<Text> texts = Ui.find(dialog, Text.class);
                    texts.get(2).setText(range[0]);
                    texts.get(3).setText(range[1]);
                    Ui.click(Ui.button(dialog, "確認"));
                });
                Ui.click(Ui.button(shell, "顯示範圍設定"));
                counts[i] = table(shell, 0).getItemCount();
            }
        });
        assertEquals(3, counts[0]);
        assertEquals(0, counts[1]);
    }

    @Test
    void reloadQueriesBesideTheUiThreadSoItsProgressShowsWhileTheQueryWaits() throws Exception {
        boolean[] shown = new boolean[1];
        // This connection locks d_prd_in inside an open transaction, so the reload query waits
        // until the lock is released.
        Connection lock = Ui.db();
        lock.setAutoCommit(false);
        inWindow(shell -> {
            try {
                lock.createStatement().execute("lock table d_prd_in");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The lock is released after 3 s by closing its connection.
            new Thread(() -> { TimeUtil.sleep(3); AppContext.closeConnection(lock); }).start();
            // At 1.5 s the reload is still waiting; a visible shell holding only a ProgressBar
            // shows the UI thread is still running.
            Ui.display().timerExec(1500, () -> {
                for (Shell s : Ui.display().getShells()) shown[0] |= s.isVisible() && s.getChildren().length == 1 && s.getChildren()[0] instanceof ProgressBar;
            });
            Ui.click(Ui.tool(shell, "整理"));
        });
        assertEquals(true, shown[0]);
    }

    static String detailKey(Shell shell) {
        return table(shell, 1).getItem(0).getText(1) + " " + table(shell, 1).getItem(1).getText(1);
    }

    static String selectedKey(Table table) {
        return table.getSelection()[0].getText(0) + " " + table.getSelection()[0].getText(1);
    }

    @Test
    void reloadWithTheFirstRowSelectedAndSortingShowTheHighlightedPurchase() {
        String[] shown = new String[2];
        inWindow(shell -> {
            Table table = table(shell, 0);
            // setSelection sends no Selection event, so the test sends one to load that purchase's
            // details.
            table.setSelection(0);
            table.notifyListeners(SWT.Selection, new Event());
            Ui.click(Ui.tool(shell, "整理"));
            shown[0] = table.getItemCount() + " " + selectedKey(table) + " " + detailKey(shell);
            // Sorting must keep the same purchase highlighted and its details shown.
            table.getColumn(0).notifyListeners(SWT.Selection, new Event());
            shown[1] = selectedKey(table) + " " + detailKey(shell);
        });
        assertEquals("4 115120801 V001 115120801 V001", shown[0]);
        assertEquals("115121001 V003 115121001 V003", shown[1]);
    }

    @Test
    void pagingMovesByAPageOfTheListFromTheSelectedRowEvenAfterScrollingAway() throws Exception {
        // Fifty more purchases make the list span several pages.
        Ui.sql("insert into d_prd_in (shift,supply_id,supply_name,tax_fg,invoice)"
            + " select '1151211'||lpad(g::text,2,'0'),'V001','中油油品','含稅','' from generate_series(1,50) g");
        int[][] rows = new int[2][];
        String[] keys = new String[2];
        inWindow(shell -> {
            Table table = table(shell, 0);
            Ui.click(Ui.tool(shell, "最前端"));
            rows[0] = Ui.pageDownDownUp(table, Ui.tool(shell, "下頁"), Ui.tool(shell, "上頁"));
            // Visible rows minus one; the paging step may differ from this by 1.
            rows[1] = new int[] {table.getClientArea().height / table.getItemHeight() - 1};
            Ui.click(Ui.tool(shell, "整理"));
            keys[0] = selectedKey(table);
            keys[1] = detailKey(shell);
        });
        assertEquals(rows[1][0], rows[0][0], 1.0);
        // Two page downs move twice as far as one, and page up comes back to the first stop.
        assertEquals(2 * rows[0][0], rows[0][1]);
        assertEquals(rows[0][0], rows[0][2]);
        assertEquals(keys[1], keys[0]);
    }

    @Test
    void lineEntryFillsNameAndAmountAndTotalsAddTaxForUntaxedWithAnInvoiceNumber() throws Exception {
        inWindow(shell -> {
            Table table = table(shell, 0);
            table.setSelection(1);
            table.notifyListeners(SWT.Selection, new Event());
            Table lines = table(shell, 2);
            // The id typed in lower case is stored as P002 with its name filled in.
            editCell(lines, 1, 1, "p002");
            editCell(lines, 1, 3, "3");
            editCell(lines, 1, 4, "100");
            // Line totals are 2 × 10 = 20 and 3 × 100 = 300; 320 plus 16 tax (5%) gives 336.
            editCell(lines, 0, 3, "2");
        });
        assertEquals(List.of("1|P001|2|20", "2|P002|3|300"),
            Ui.rows("select seq,id,qty,amt from d_prd_in_detl where supply_id='V002' order by seq"));
        assertEquals(List.of("雨刷"), Ui.rows("select name from d_prd_in_detl where id='P002'"));
        assertEquals(List.of("336|16"), Ui.rows("select total_amt,total_tax from d_prd_in where supply_id='V002'"));
    }

    @Test
    void aNewTaxTypeCarriesTheLinesSoTheyAreStillEditedAndCounted() throws Exception {
        String[] amount = new String[1];
        inWindow(shell -> {
            Table table = table(shell, 0);
            table.setSelection(1);
            table.notifyListeners(SWT.Selection, new Event());
            Ui.when("tax_fg", picker -> {
                Table choices = Ui.find(picker, Table.class).get(0);
                for (int i = 0; i < choices.getItemCount(); i++) if (choices.getItem(i).getText(0).equals("含稅")) choices.setSelection(i);
                choices.notifyListeners(SWT.MouseUp, new Event());
            });
            // This click opens the tax_fg picker registered above.
            clickCell(table(shell, 1), 3, 1);
            editCell(table(shell, 2), 0, 3, "2");
            amount[0] = table(shell, 2).getItem(0).getText(5) + " " + table(shell, 1).getItem(4).getText(1);
        });
        assertEquals("20 20", amount[0]);
        assertEquals(List.of("含稅|1|2|20"), Ui.rows("select tax_fg,seq,qty,amt from d_prd_in_detl where supply_id='V002'"));
        assertEquals(List.of("含稅|20|1"), Ui.rows("select tax_fg,total_amt,total_tax from d_prd_in where supply_id='V002'"));
    }

    @Test
    void deleteRemovesThePurchaseByBothKeysWithItsLines() throws Exception {
        boolean[] deleted = new boolean[1];
        inWindow(shell -> {
            // The window is reached through the owner field of the first selection listener on
            // column 0.
            InvoiceWindow window = ((ColumnSortListener) table(shell, 0).getColumn(0).getListeners(SWT.Selection)[0]).owner;
            Vector rows = new Vector();
            rows.add(new String[] {"115120901", "V002"});
            // Deletion matches both shift and supplier, so V003 on the same shift and its lines
            // stay.
            deleted[0] = window.deleteRecords(rows);
        });
        assertEquals(true, deleted[0]);
        assertEquals(List.of("115120801|V001", "115120901|V003", "115121001|V003"),
            Ui.rows("select shift,supply_id from d_prd_in order by 1,2"));
        assertEquals(List.of("V003"), Ui.rows("select supply_id from d_prd_in_detl"));
    }
}
