package app.entryform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.invoice.AppContext;
import invoice.CipherUtil;
import testutil.Ui;

/**
 * Each Ui.when is registered before the click that opens the shell with that title, so its steps
 * are ready when the shell appears.
 */
class EntryFormTest {
    private final List<String> messages = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // The AppContext instance is dropped; it is built only for what its constructor sets up.
        new AppContext();
        // The form is parented to getShells()[0], so this shell has to exist before any form
        // opens.
        Shell main = new Shell(Ui.display());
        main.setText("main");
    }

    @BeforeEach
    void fixtures() throws Exception {
        // Resets the rows the tests change, so each test starts from the same record and operator
        // password whatever ran before.
        Ui.sql("update rfid set customer='大同貨運', active=1 where id='R0001'");
        Ui.sql("update d_operator set password='Y5cxoFWw9O4OMvb3028qQV==' where id='A01'");
    }

    /** Opens the form on a table as the main window's 資料維護 button does, runs the steps, then closes it. */
    private void inForm(String tableName, Consumer<EntryForm> steps) {
        Ui.when("資料維護 " + tableName, shell -> {
            Table table = Ui.find(shell, Table.class).get(0);
            // The form instance is reached through the owner field of the first selection listener
            // on column 0.
            steps.accept(((ProgressDialogListener) table.getColumn(0).getListeners(SWT.Selection)[0]).owner);
            shell.close();
        });
        Shell parent = Ui.display().getShells()[0];
        // EntryForm runs on its own thread, so this returns at once and the registered handler
        // carries out the steps.
        new Thread(new EntryForm(parent, AppContext.getConnection(), tableName)).start();
    }

    /**
     * Only registers the handler; the operator check dialog is raised later by a click such as 編輯.
     */
    private void login(String id, String password) {
        Ui.when("操作員檢查", s -> {
            List<Text> texts = Ui.find(s, Text.class);
            texts.get(0).setText(id);
            texts.get(1).setText(password);
            Ui.click(Ui.button(s, "確認"));
        });
    }

    /**
     * Stores the first label of the next error dialog in messages, then dismisses it.
     */
    private void expectMessage() {
        Ui.when("錯誤訊息", s -> {
            messages.add(Ui.find(s, Label.class).get(0).getText());
            Ui.click(Ui.button(s, "確定"));
        });
    }

    private static void click(EntryForm form, String text) {
        Ui.click(Ui.button(form.shell, text));
    }

    @Test
    void editsAndSavesTheFirstRecordAfterTheOperatorCheck() throws Exception {
        String[] shown = new String[2];
        inForm("rfid", form -> {
            shown[0] = form.table.getItemCount() + " " + form.texts[0].getText();
            // The header is selected twice; the expected first row, XYZ-5678, is the order after
            // the second sort.
            form.table.getColumn(1).notifyListeners(SWT.Selection, new Event());
            form.table.getColumn(1).notifyListeners(SWT.Selection, new Event());
            shown[0] += " " + form.table.getItem(0).getText(1);
            login("A01", "1234");
            click(form, "編輯");
            // In edit mode the key field stays disabled while the others are enabled, giving
            // "false true".
            shown[1] = form.texts[0].getEnabled() + " " + form.texts[1].getEnabled();
            form.texts[3].setText("新客戶");
            // Choosing the first radio of the sixth field is what stores active as 0.
            Ui.click(form.radios[5][0]);
            click(form, "存檔");
        });
        assertEquals("2 R0001 XYZ-5678", shown[0]);
        assertEquals("false true", shown[1]);
        assertEquals(List.of("新客戶|0"), Ui.rows("select customer,active from rfid where id='R0001'"));
    }

    @Test
    void queryNarrowsTheListAndCancelDiscardsTheEdit() throws Exception {
        String[] shown = new String[2];
        inForm("rfid", form -> {
            Ui.when("查詢", s -> {
                Table list = Ui.find(s, Table.class).get(0);
                // The second entry of the query list narrows the form to the single record R0002.
                list.setSelection(1);
                list.notifyListeners(SWT.MouseUp, new Event());
            });
            click(form, "查詢");
            shown[0] = form.table.getItemCount() + " " + form.texts[0].getText();
            login("A01", "1234");
            click(form, "編輯");
            form.texts[3].setText("不存");
            // 取消 drops the typed customer, so the field shows the stored value again and is
            // disabled.
            click(form, "取消");
            shown[1] = form.texts[3].getText() + " " + form.texts[3].getEnabled();
        });
        assertEquals("1 R0002", shown[0]);
        assertEquals("宏達交通 false", shown[1]);
    }

    @Test
    void operatorPasswordsShowDecryptedAndAreStoredEncryptedAgain() throws Exception {
        String[] shown = new String[1];
        inForm("d_operator", form -> {
            login("A01", "1234");
            click(form, "編輯");
            shown[0] = form.texts[2].getText() + " " + form.texts[3].getText();
            form.texts[2].setText("9999");
            click(form, "存檔");
        });
        assertEquals("1234 5678", shown[0]);
        String stored = Ui.rows("select password from d_operator where id='A01'").get(0);
        // The stored password decrypts back with the operator id as the first argument.
        assertEquals("9999", CipherUtil.decrypt("A01", stored, false));
    }

    @Test
    void editIsRefusedForALowOperatorLevelAndALockedShift() throws Exception {
        inForm("rfid", form -> {
            login("C01", "1111");
            click(form, "編輯");
            click(form, "取消");
            // Registered here, so only the 編輯 that follows is expected to give the level C
            // refusal.
            expectMessage();
            click(form, "編輯");
        });
        inForm("d_wash_ns_total", form -> {
            // Opening this table is expected to report the locked shift.
            expectMessage();
            click(form, "編輯");
            // With another shift key the next 編輯 is let through, so texts[1] reads enabled.
            form.texts[0].setText("115121001");
            click(form, "編輯");
            messages.add(String.valueOf(form.texts[1].getEnabled()));
        });
        assertEquals(List.of("操作等級 C 不可以編輯", "本班已被鎖定!!", "true"), messages);
    }

    @Test
    void aPickedProductKeepsItsNameWhenFocusLeavesAndClosingThePickManyBoxKeepsTheMemo() throws Exception {
        Ui.sql("update d_prd_iq set item_id='P001', item_name='機油 1L', memo='急件' where id='Q001'");
        inForm("d_prd_iq", form -> {
            click(form, "編輯");
            Ui.when("v_prd_item", s -> {
                Table list = Ui.find(s, Table.class).get(0);
                for (int i = 0; i < list.getItemCount(); i++) if (list.getItem(i).getText(0).startsWith("P002")) list.setSelection(i);
                list.notifyListeners(SWT.MouseUp, new Event());
            });
            List<Button> helpers = Ui.find(form.shell, Button.class).stream().filter(b -> b.getText().equals("...")).toList();
            Ui.click(helpers.get(0));
            // Focus leaving the product field must keep the name filled by the picker, 雨刷 in the
            // stored row.
            form.texts[1].notifyListeners(SWT.FocusOut, new Event());
            // The memo box is closed without changes, so the memo stays 急件.
            Ui.when("iq_memo", Shell::close);
            Ui.click(helpers.get(1));
            click(form, "存檔");
        });
        assertEquals(List.of("Q001|P002|雨刷|10|急件"), Ui.rows("select * from d_prd_iq"));
    }

    @Test
    void inputModesFilterTypedCharacters() {
        Shell shell = new Shell(Ui.display());
        String[] typed = new String[3];
        // Expected results: i keeps only the digit, u keeps all four and upper-cases the letter, D
        // keeps digit, minus and point.
        String[] modes = {"i", "u", "D"};
        for (int i = 0; i < modes.length; i++) {
            Text text = new Text(shell, SWT.BORDER);
            text.addVerifyListener(new InputFilterListener(null, modes[i]));
            for (String c : new String[] {"1", "a", "-", "."}) text.insert(c);
            typed[i] = text.getText();
        }
        shell.dispose();
        assertEquals(List.of("1", "1A-.", "1-."), List.of(typed));
    }

    @Test
    void conditionAndKeysComeFromThePrimaryKey() throws Exception {
        Vector columns = app.invoice.DbUtil.fieldDefsOf(AppContext.getConnection(), "rfid", null);
        // A single quote in the key is doubled, and an empty key gives an empty condition.
        assertEquals("id='R''1'", QueryService.buildCondition("rfid", "R'1"));
        assertEquals("", QueryService.buildCondition("rfid", ""));
        Vector rows = QueryService.loadRows(AppContext.getConnection(), "rfid", columns, "plate like 'XYZ%'");
        // Only R0002 matches the plate filter; index 1 is expected to give an empty list.
        assertEquals(List.of("R0002"), QueryService.extractKeys(columns, rows, 0));
        assertEquals(List.of(), QueryService.extractKeys(columns, rows, 1));
    }
}
