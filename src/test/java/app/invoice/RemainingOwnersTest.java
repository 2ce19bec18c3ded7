package app.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.entryform.ReportLauncher;
import testutil.Ui;

/** Meter correction, query window, spot check, file import and report request, opened as MainFrame opens them. */
class RemainingOwnersTest {
    @BeforeAll
    static void start() {
        new AppContext();
        // Opened unconditionally, unlike the other classes that check for an open main window
        // first.
        MainFrame.open(Ui.display());
    }

    private static String row(Table table, int index) {
        String[] cells = new String[table.getColumnCount()];
        for (int c = 0; c < cells.length; c++) cells[c] = table.getItem(index).getText(c);
        return String.join(",", cells);
    }

    @Test
    void meterCorrectionNeedsExactlyOneCheckedRowAndAdjustsItsResults() {
        String[] shown = new String[2];
        Ui.when("油槍錶計補正", shell -> {
            Table table = Ui.find(shell, Table.class).get(0);
            String before = row(table, 2);
            // The 補正 click shows a message that blocks, so an Enter is queued to dismiss it.
            Ui.enterLater(800);
            Ui.click(Ui.button(shell, "補正"));
            table.getItem(0).setChecked(true);
            table.getItem(2).setChecked(true);
            Ui.enterLater(800);
            // Two checked rows are refused as well, so row 2 is expected unchanged.
            Ui.click(Ui.button(shell, "補正"));
            shown[0] = String.valueOf(before.equals(row(table, 2)));
            // Leaves exactly row 2 checked, the only case in which the correction dialog opens.
            table.getItem(0).setChecked(false);
            Ui.when("2島1槍", s -> {
                List<Text> texts = Ui.find(s, Text.class);
                texts.get(0).setText("3");
                texts.get(1).setText("1.5");
                Ui.click(Ui.button(s, "確認"));
            });
            Ui.click(Ui.button(shell, "補正"));
            shown[1] = row(table, 2);
            shell.close();
        });
        Ui.click(Ui.button(MainFrame.shell, "油槍錶計補正"));
        assertEquals("true", shown[0]);
        assertEquals("2,1,超級柴油,45,47,5,1500.250,1502.750,4.0,3,1.5", shown[1]);
    }

    @Test
    void queryWindowShowsTheMatchingRowsAndKeepsThemWhenNoneMatch() throws Exception {
        Ui.sql("delete from d_voucher; insert into d_voucher (store_id,shift,voucher_id,amount,employee_id) values"
            + " ('S001','115120901','V1',100,'A01'),('S001','115121001','V2',100,'A01'),('S001','115121001','V3',50,'A01')");
        int[] counts = new int[2];
        Ui.when("查詢 d_voucher", shell -> {
            Table table = Ui.find(shell, Table.class).get(0);
            // The shift prefix matches two vouchers; 999 matches none, and the list keeps the
            // previous two rows.
            for (String shift : new String[] {"1151210", "999"}) {
                Ui.when("d_voucher", s -> {
                    Ui.find(s, Text.class).get(0).setText(shift);
                    Ui.click(Ui.button(s, "確認"));
                });
                // Only the no-match query raises a message, so only it gets a queued Enter.
                if (shift.equals("999")) Ui.enterLater(1200);
                Ui.click(Ui.button(shell, "查詢"));
                counts[shift.equals("999") ? 1 : 0] = table.getItemCount();
            }
            shell.close();
        });
        Ui.click(Ui.button(MainFrame.shell, "抵用券查詢"));
        assertEquals(2, counts[0]);
        assertEquals(2, counts[1]);
    }

    @Test
    void spotCheckShowsTheDrawnEntrysDetailWhenItsCodeHasThreeCharacters() {
        // Every code and name is filled with the same entry, so any draw gives A07.
        Arrays.fill(AppContext.lookup.getCodes(), "A07");
        Arrays.fill(AppContext.lookup.getNames(), "*抽查項目7");
        String[] shown = new String[1];
        Ui.when("提示訊息", s -> {
            shown[0] = Ui.find(s, Label.class).get(0).getText();
            Ui.click(Ui.button(s, "確定"));
        });
        Ui.click(Ui.button(MainFrame.shell, "抽查 2"));
        assertEquals("抽查 : A07 抽查項目7\n\n第 7 項: 核對庫存數量及效期", shown[0]);
        List<Label> labels = Ui.find(MainFrame.shell, Label.class);
        assertTrue(labels.stream().anyMatch(l -> l.getText().equals("A07 *抽查項目7")));
    }

    @Test
    void importReadsEveryLineOfTheChosenFilesAndSkipsAMissingOne() throws Exception {
        File dir = Files.createTempDirectory("import").toFile();
        Files.writeString(new File(dir, "a.csv").toPath(), "P001,3\nP002,5\n");
        Files.writeString(new File(dir, "b.csv").toPath(), "P003,1\n");
        // The missing file is skipped, but the log still lists every requested name in order.
        new Thread(new ImportContext(MainFrame.shell, dir.getPath(), new String[] {"a.csv", "missing.csv", "b.csv"})).start();
        List<String> rows = Ui.rows("select file_name,line_no,content from d_import order by file_name,line_no");
        // Only the last three rows are compared, since earlier imports may have left rows.
        assertEquals(List.of("a.csv|1|P001,3", "a.csv|2|P002,5", "b.csv|1|P003,1"), rows.subList(rows.size() - 3, rows.size()));
        String log = Files.readString(new File(AppContext.outputLog.dataDir, "import.log").toPath());
        assertTrue(log.trim().endsWith(dir.getPath() + " : a.csv,missing.csv,b.csv"));
    }

    @Test
    void reportRequestWaitsForTheReportServerAndDropsItsTable() throws Exception {
        Ui.sql("delete from d_report");
        new Thread(new ReportLauncher(MainFrame.shell, "")).start();
        List<String> requests = Ui.rows("select id,code,status from d_report");
        assertEquals(1, requests.size());
        // The request is expected to end with status done and its temporary table dropped.
        assertTrue(requests.get(0).matches("d_tank_st\\|null@@d_tmp\\d+\\|done"), requests.get(0));
        assertEquals(List.of(), Ui.rows("select tablename from pg_tables where tablename like 'd_tmp%'"));
    }
}
