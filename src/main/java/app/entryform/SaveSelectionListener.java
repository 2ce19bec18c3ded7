/*
 * Runs when Save is pressed: gathers the codes typed in both columns of a VoucherEntryDialog,
 * normalizes them and drops duplicates. It stores them through VoucherEntryDialog.saveVouchers,
 * then shows the count, total amount and outcome in a message box before closing the dialog. Both
 * text columns are treated alike, as voucher codes.
 */
package app.entryform;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

final class SaveSelectionListener
  extends SelectionAdapter
{
  private VoucherEntryDialog dialog;
  private final int amount;
  private final String classCode;
  
  SaveSelectionListener(VoucherEntryDialog owner, int voucherAmount, String code)
  {
    dialog = owner;
    amount = voucherAmount;
    classCode = code;
  }
  
  public final void widgetSelected(SelectionEvent event)
  {
    Vector vouchers = new Vector();
    for (int i = 0; i < dialog.voucherTexts.length; i++)
    {
      // Spaces, '!' and '?' are stripped, the rest is upper-cased, and the cleaned text is written
      // back to the field. For example, " ab 12!" becomes "AB12".
      String code = dialog.voucherTexts[i].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase();
      dialog.voucherTexts[i].setText(code);
      if (code.length() != 0)
      {
        // A linear check against the codes already collected means the first occurrence wins.
        // Order follows the fields top to bottom, left column first.
        int unique = 1;
        for (int n = 0; n < vouchers.size(); n++)
        {
          String existing = (String)vouchers.get(n);
          if (existing.equals(code))
          {
            unique = 0;
            break;
          }
        }
        if (unique != 0) {
          vouchers.addElement(code);
        }
      }
    }
    for (int j = 0; j < dialog.amountTexts.length; j++)
    {
      String code = dialog.amountTexts[j].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase();
      dialog.amountTexts[j].setText(code);
      if (code.length() != 0)
      {
        int unique = 1;
        for (int n = 0; n < vouchers.size(); n++)
        {
          String existing = (String)vouchers.get(n);
          if (existing.equals(code))
          {
            unique = 0;
            break;
          }
        }
        if (unique != 0) {
          vouchers.addElement(code);
        }
      }
    }
    int count = vouchers.size();
    // total = count * amount, so 3 distinct codes at 100 each give 300. It counts every collected
    // code, including any that saveVouchers skips because they are already stored.
    int total = vouchers.size() * amount;
    // With no codes, nothing is saved and no message appears, but the dialog is still closed.
    if (vouchers.size() > 0)
    {
      boolean saved = VoucherEntryDialog.saveVouchers(classCode, amount, vouchers);
      
      // A successful save shows an information icon. A failed save shows an error icon with an OK
      // button.
      MessageBox messageBox = new MessageBox(dialog.dialog, saved ? SWT.ICON_INFORMATION : SWT.OK | SWT.ICON_ERROR);
      messageBox.setText("");
      messageBox.setMessage("抵用券張數 : " + count + " 張\n\n總抵扣金額 : " + total + " 元\n\n存檔 : " + (saved ? "完成" : "失敗"));
      
      messageBox.open();
    }
    dialog.dialog.close();
  }
}
