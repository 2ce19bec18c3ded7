package ui.table2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.Ui;

class DialogsTest {
    private Shell parent;
    private Text text;

    @BeforeEach
    void open() {
        parent = new Shell(Ui.display());
        parent.setText("caller");
        // TableDialog reads its start value from this box and writes the choice back.
        text = new Text(parent, SWT.BORDER);
        parent.setSize(600, 400);
        parent.open();
    }

    @AfterEach
    void close() {
        parent.dispose();
    }

    /** Runs the action on TableDialog once it is open, then opens it as DeleteOrEditListener does. */
    private String choose(String start, Runnable action) {
        text.setText(start);
        // Scheduled before open because open does not return until the dialog closes.
        Ui.display().timerExec(500, action);
        TableDialog.open(parent, parent, text);
        return text.getText();
    }

    @Test
    void tableDialogPutsTheChosenValueIntoTheTextBox() {
        assertEquals("FALSE", choose("TRUE", () -> {
            // The start value TRUE preselects row 0, shown as 是; one step down and confirm gives
            // FALSE.
            assertEquals(0, TableDialog.table.getSelectionIndex());
            assertEquals("是", TableDialog.table.getItem(0).getText(1));
            Ui.click(Ui.button(TableDialog.shell, "往下"));
            Ui.click(Ui.button(TableDialog.shell, "確認"));
        }));
        // A lowercase start value; a mouse down on row 0 alone picks TRUE and closes the dialog.
        assertEquals("TRUE", choose("false", () -> {
            Rectangle row = TableDialog.table.getItem(0).getBounds(0);
            Event down = new Event();
            down.x = row.x + 2;
            down.y = row.y + 2;
            TableDialog.table.notifyListeners(SWT.MouseDown, down);
        }));
        assertEquals("TRUE", choose("TRUE", () -> {
            Ui.click(Ui.button(TableDialog.shell, "往下"));
            // Cancel leaves the box as it was despite the move.
            Ui.click(Ui.button(TableDialog.shell, "取消"));
        }));
    }

    @Test
    void confirmAnswersYesOrNo() {
        // Each watcher is registered before confirm, which blocks until answered.
        Ui.when("確認", s -> Ui.click(Ui.button(s, "是")));
        assertEquals(true, Dialogs.confirm(parent, "是否?"));
        Ui.when("確認", s -> Ui.click(Ui.button(s, "否")));
        assertEquals(false, Dialogs.confirm(parent, "是否?"));
    }

    @Test
    void messageClosesWithItsButton() {
        Ui.when("錯誤訊息", s -> Ui.click(Ui.button(s, "確定")));
        Dialogs.showMessage(parent, "存檔失敗!!", true);
        assertEquals(true, Dialogs.shell.isDisposed());
    }

    private static Vector rows(String... values) {
        Vector rows = new Vector();
        // Column 0 holds the value returned; column 1 is its name.
        for (String v : values) rows.add(new String[] {v, "名稱" + v});
        return rows;
    }

    @Test
    void pickOneReturnsTheClickedValueEmptyAfterClearAndIgnoresTheTotalRow() {
        Cursor[] hover = new Cursor[1];
        Ui.when("選擇", s -> {
            Table table = Ui.find(s, Table.class).get(0);
            Rectangle cell = table.getItem(0).getBounds(0);
            Event move = new Event();
            move.x = cell.x + 2;
            move.y = cell.y + 2;
            table.notifyListeners(SWT.MouseMove, move);
            // Hovering a row must switch the table to the system hand cursor.
            hover[0] = table.getCursor();
            table.setSelection(1);
            table.notifyListeners(SWT.MouseUp, new Event());
        });
        assertEquals("B", Dialogs.pickOne(parent, "選擇", rows("A", "B", "合計"), ""));
        assertSame(Ui.display().getSystemCursor(SWT.CURSOR_HAND), hover[0]);
        Ui.when("選擇", s -> {
            Table table = Ui.find(s, Table.class).get(0);
            // Row 2 is the 合計 row: releasing on it must leave the window open.
            table.setSelection(2);
            table.notifyListeners(SWT.MouseUp, new Event());
            assertEquals(false, s.isDisposed());
            Ui.click(Ui.button(s, "清除"));
        });
        // 清除 returns an empty string even with A as the start value.
        assertEquals("", Dialogs.pickOne(parent, "選擇", rows("A", "B", "合計"), "A"));
    }

    @Test
    void pickManyReturnsTheCheckedValues() {
        Ui.when("欄位", s -> {
            Table table = Ui.find(s, Table.class).get(0);
            // All, none, check B, then invert: A and C remain checked.
            Ui.click(Ui.button(s, "全選"));
            Ui.click(Ui.button(s, "全不選"));
            table.getItem(1).setChecked(true);
            Ui.click(Ui.button(s, "反選"));
            Ui.click(Ui.button(s, "確認"));
        });
        assertEquals(List.of("A", "C"), Dialogs.pickMany(parent, "欄位", rows("A", "B", "C")));
    }
}
