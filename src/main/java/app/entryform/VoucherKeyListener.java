/*
 * Validates a code field when Enter or keypad Enter is pressed, and moves focus through the
 * dialog's fields. The field is normalized in place, then rejected if it is empty or if the same
 * code is already in any other field of either column. A rejected duplicate is cleared and keeps
 * focus. Accepted input advances down the left column, then down the right column, then to the
 * Save button.
 */
package app.entryform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Text;

final class VoucherKeyListener
  implements KeyListener
{
  private VoucherEntryDialog dialog;
  /**
   * The row of the field this listener serves. The same listener is attached to both fields of
   * that row.
   */
  private final int index;
  
  VoucherKeyListener(VoucherEntryDialog owner, int textIndex)
  {
    dialog = owner;
    index = textIndex;
  }
  
  public final void keyPressed(KeyEvent event)
  {
    // Escape is ignored here, and other keys besides Enter fall through and do nothing.
    if (event.keyCode == SWT.ESC) {
      return;
    }
    // Enter or keypad Enter: validate the field and move to the next one
    if ((event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR))
    {
      Text text = (Text)event.widget;
      int unique;
      int k;
      // The event widget shows which of the row's two fields fired.
      if (text == dialog.voucherTexts[index])
      {
        String code = text.getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase();
        text.setText(code);
        if (code.length() == 0)
        {
          text.setFocus();
          return;
        }
        unique = 1;
        // Other fields are compared after the same normalization, but their text is not rewritten.
        // Empty fields never match.
        for (k = 0; k < dialog.voucherTexts.length; k++) {
          if ((k != index) && 
            (dialog.voucherTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().length() > 0) && (dialog.voucherTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().equals(code)))
          {
            unique = 0;
            break;
          }
        }
        if (unique == 0)
        {
          text.setText("");
          text.setFocus();
          return;
        }
        // The cross-column check includes the same row, so a code equal to this row's right-hand
        // field is also rejected.
        for (k = 0; k < dialog.amountTexts.length; k++) {
          if ((dialog.amountTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().length() > 0) && (dialog.amountTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().equals(code)))
          {
            unique = 0;
            break;
          }
        }
        if (unique == 0)
        {
          text.setText("");
          text.setFocus();
          return;
        }
        // From the last left field (index 15), focus moves to the first right field.
        if (index == dialog.voucherTexts.length - 1)
        {
          dialog.amountTexts[0].setFocus();
          return;
        }
        dialog.voucherTexts[(index + 1)].setFocus();
        return;
      }
      if (text == dialog.amountTexts[index])
      {
        String code = text.getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase();
        text.setText(code);
        if (code.length() == 0)
        {
          text.setFocus();
          return;
        }
        unique = 1;
        for (k = 0; k < dialog.amountTexts.length; k++) {
          if ((k != index) && 
            (dialog.amountTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().length() > 0) && (dialog.amountTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().equals(code)))
          {
            unique = 0;
            break;
          }
        }
        if (unique == 0)
        {
          text.setText("");
          text.setFocus();
          return;
        }
        // This mirrors the left-column check: a code already present in any left field, including
        // this row's, is rejected.
        for (k = 0; k < dialog.voucherTexts.length; k++) {
          if ((dialog.voucherTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().length() > 0) && (dialog.voucherTexts[k].getText().replace(" ", "").replace("!", "").replace("?", "").toUpperCase().equals(code)))
          {
            unique = 0;
            break;
          }
        }
        if (unique == 0)
        {
          text.setText("");
          text.setFocus();
          return;
        }
        // From the last right field, focus goes to the Save button.
        if (index == dialog.amountTexts.length - 1)
        {
          dialog.saveButton.setFocus();
          return;
        }
        dialog.amountTexts[(index + 1)].setFocus();
      }
    }
  }
  
  public final void keyReleased(KeyEvent event) {}
}
