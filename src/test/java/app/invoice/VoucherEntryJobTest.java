package app.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.entryform.VoucherEntryDialog;
import testutil.Ui;

class VoucherEntryJobTest {
    @BeforeAll
    static void start() {
        new AppContext();
        if (MainFrame.shell == null || MainFrame.shell.isDisposed()) MainFrame.open(Ui.display());
    }

    @BeforeEach
    void clean() throws Exception {
        // Every test starts with no vouchers, so the stored rows come only from that test.
        Ui.sql("delete from d_voucher");
    }

    private void enterVouchers(String shift, String amount, String... vouchers) {
        Ui.when("抵用券登錄", s -> {
            List<Text> texts = Ui.find(s, Text.class);
            texts.get(0).setText(shift);
            texts.get(1).setText(amount);
            Ui.click(Ui.button(s, "確認"));
        });
        Ui.when("抵用券登錄視窗", s -> {
            List<Text> texts = Ui.find(s, Text.class);
            // Voucher numbers go into every second Text field.
            for (int i = 0; i < vouchers.length; i++) texts.get(i * 2).setText(vouchers[i]);
            // Only a save with vouchers raises a message, so only then is an Enter queued.
            if (vouchers.length > 0) Ui.enterLater(1500);
            Ui.click(Ui.button(s, "確認存檔"));
        });
        Ui.click(Ui.button(MainFrame.shell, "抵用券登錄"));
    }

    @Test
    void savesEachDistinctVoucherOnceWithStoreAndOperator() throws Exception {
        // ab001 is stored upper-cased, and the repeated AB001 is saved once.
        enterVouchers("115121001", "100", "ab001", "AB002", "AB001");
        assertEquals(List.of("S001|115121001|AB001|100|A01", "S001|115121001|AB002|100|A01"),
            Ui.rows("select store_id,shift,voucher_id,amount,employee_id from d_voucher order by voucher_id"));
    }

    @Test
    void savingWithEveryFieldEmptyWritesNothing() throws Exception {
        enterVouchers("115121001", "100");
        assertEquals(List.of(), Ui.rows("select * from d_voucher"));
    }

    @Test
    void aFailedSaveIsUndoneAndTheNextSaveIsStored() throws Exception {
        // A repeated voucher in one call makes the save fail and nothing stays stored, so the next
        // save leaves only AB003.
        assertEquals(false, VoucherEntryDialog.saveVouchers("115121001", 100, new Vector(List.of("AB001", "AB001"))));
        enterVouchers("115121001", "100", "AB003");
        assertEquals(List.of("AB003"), Ui.rows("select voucher_id from d_voucher"));
    }
}
