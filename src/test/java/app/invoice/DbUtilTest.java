package app.invoice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

import testutil.Ui;

class DbUtilTest {
    @Test
    void fieldDefsReadHelperTitleModeAndKeyFromTheColumnDefinitions() throws Exception {
        try (Connection c = Ui.db()) {
            // A title on its own is kept as is, text after # becomes the helper and a letter in
            // parentheses the mode; columns with no title keep their name.
            Vector defs = DbUtil.fieldDefsOf(c, "d_voucher", new String[] {"門市", "班別#shift", "券號(u)"});
            assertEquals(8, defs.size());
            assertArrayEquals(new String[] {"", "store_id", "門市", "varchar", "10", "0", "", ""}, (String[]) defs.get(0));
            assertArrayEquals(new String[] {"shift", "shift", "班別", "varchar", "9", "0", "", ""}, (String[]) defs.get(1));
            // Index 6 holds the mode and index 7 marks the key column with Y.
            assertArrayEquals(new String[] {"", "voucher_id", "券號", "varchar", "18", "0", "u", "Y"}, (String[]) defs.get(2));
            assertArrayEquals(new String[] {"", "amount", "amount", "int4", "10", "0", "", ""}, (String[]) defs.get(3));
        }
    }

    @Test
    void sqlBuildersBindEveryColumnThenTheKeys() throws Exception {
        try (Connection c = Ui.db()) {
            String all = "store_id,shift,voucher_id,amount,used_fg,used_time,employee_id,memo";
            // The update binds every column and then the key, so the key is bound twice.
            assertEquals("insert into d_voucher (" + all + ") values (?,?,?,?,?,?,?,?)", DbUtil.insertSqlOf(c, "d_voucher"));
            assertEquals("update d_voucher set " + all.replace(",", "=?,") + "=? where voucher_id=?",
                DbUtil.updateSqlOf(c, "d_voucher"));
            // The detail update leaves the key out of the set list.
            assertEquals("update d_voucher set store_id=?,shift=?,amount=?,used_fg=?,used_time=?,employee_id=?,memo=? where voucher_id=?",
                DbUtil.detailUpdateSqlOf(c, "d_voucher"));
        }
    }

    @Test
    void sortRowsComparesNumbersByValueAndReversesDownward() {
        Vector rows = new Vector();
        for (String v : new String[] {"10", "9", "B", "A"}) rows.add(new String[] {v});
        // Numeric strings compare by value, so 9 comes before 10; here numbers sort before
        // letters.
        Vector up = DbUtil.sortRows(rows, 0, SWT.UP, null);
        Vector down = DbUtil.sortRows(rows, 0, SWT.DOWN, null);
        assertEquals("9,10,A,B", join(up));
        assertEquals("B,A,10,9", join(down));
    }

    private static String join(Vector rows) {
        StringBuilder s = new StringBuilder();
        for (Object r : rows) s.append(s.length() > 0 ? "," : "").append(((String[]) r)[0]);
        return s.toString();
    }

    @Test
    void roundingAndScalingRoundHalfUp() {
        // 2.675 is expected to round half up to 2.68.
        assertEquals(2.68, TimeUtil.roundTo(2.675, 2));
        assertEquals("3.50", TimeUtil.formatNumber(3.5, 2));
        assertEquals(1050.0, TimeUtil.scale(1000, 1.05, 0));
        // 1000 × 0.05 = 50.0, and 50 / 1.05 ≈ 47.62 rounds to 48.
        assertEquals(48.0, TimeUtil.unscale(TimeUtil.scale(1000, 0.05, 1), 1.05, 0));
        assertEquals("07", TimeUtil.pad(7, 2));
        // The second date is subtracted from the first: 7 − 10 gives −3.
        assertEquals(-3, TimeUtil.dayDifference("2026/12/07", "2026/12/10"));
    }
}
