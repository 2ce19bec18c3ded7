/*
 * Builds and runs a voucher entry dialog for one class code and a fixed amount per voucher, and
 * provides the static save routine used by its Save button. The constructor disables the parent
 * and lays out a title, a hint and 16 rows of two 18-character code fields. It wires the per-row
 * key, verify and focus listeners and the two buttons, then spins the event loop until the dialog
 * is disposed, so construction blocks. VoucherKeyListener and SaveSelectionListener read the
 * package-visible dialog, saveButton and text-array fields directly. saveVouchers inserts, in one
 * batch, only codes not already in d_voucher.
 */
package app.entryform;

import app.invoice.PadUtil;
import app.invoice.AppContext;
import app.invoice.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class VoucherEntryDialog
  extends Thread
  implements Runnable
{
  /**
   * This is the dialog's shell. SaveSelectionListener closes it, and the constructor's event loop
   * ends once it is disposed.
   */
  Shell dialog;
  Button saveButton;
  private Button cancel;
  /**
   * The left column of code fields, 16 entries, parallel by index to amountTexts. Row i's key
   * listener uses that index for both fields.
   */
  Text[] voucherTexts;
  /**
   * The right column, which also holds voucher codes; these are checked and saved together with
   * voucherTexts.
   */
  Text[] amountTexts;
  
  public VoucherEntryDialog(Display display, Shell parent, String classCode, int amount)
  {
    // The parent stays disabled until the event loop below ends, and it is re-enabled even after
    // an exception.
    parent.setEnabled(false);
    voucherTexts = new Text[16];
    amountTexts = new Text[16];
    try
    {
      dialog = new Shell(parent, SWT.BORDER | SWT.CLOSE);
      dialog.setLayout(new GridLayout(1, false));
      dialog.setText("抵用券登錄視窗");
      
      String fontName = "微軟正黑體";
      Font textFont = new Font(display, fontName, 14, SWT.BOLD);
      Font buttonFont = new Font(display, fontName, 16, SWT.BOLD);
      Font titleFont = new Font(display, fontName, 16, SWT.BOLD);
      // The three fonts are created here and are released when the dialog is disposed.
      dialog.addDisposeListener(event -> { textFont.dispose(); buttonFont.dispose(); titleFont.dispose(); });
      dialog.setSize(880, 718);
      Monitor[] monitors = display.getMonitors();
      int left = monitors[0].getBounds().x + Math.max(0, (monitors[0].getBounds().width - 880) / 2);
      int top = monitors[0].getBounds().y + Math.max(0, (monitors[0].getBounds().height - 718) / 2);
      // First placement, centred on monitors[0]. After pack() the dialog is re-centred over the
      // parent below.
      dialog.setBounds(left, top, 880, 718);
      // The layout is replaced twice more. Only the last one takes effect: a single-column
      // GridLayout with no margins or spacing, which stacks the input panel above the button
      // panel.
      dialog.setLayout(new FillLayout(SWT.HORIZONTAL));
      GridLayout dialogLayout = new GridLayout();
      dialog.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      dialogLayout.horizontalSpacing = 0;
      dialogLayout.verticalSpacing = 0;
      dialogLayout.marginBottom = 0;
      dialogLayout.marginLeft = 0;
      dialogLayout.marginRight = 0;
      dialogLayout.marginTop = 0;
      dialogLayout.numColumns = 1;
      dialog.setLayout(dialogLayout);
      Composite inputPanel = new Composite(dialog, SWT.NONE);
      inputPanel.setLayout(new GridLayout(1, false));
      inputPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
      inputPanel.setBackground(new Color(display, new RGB(0, 255, 128)));
      GridLayout inputLayout = new GridLayout();
      inputLayout.horizontalSpacing = 2;
      inputLayout.verticalSpacing = 2;
      inputLayout.marginBottom = 0;
      inputLayout.marginLeft = 0;
      inputLayout.marginRight = 0;
      inputLayout.marginTop = 0;
      // Two columns: the title and hint labels span both, and each loop pass below adds one row
      // with a left and a right field.
      inputLayout.numColumns = 2;
      inputPanel.setLayout(inputLayout);
      Label classLabel = new Label(inputPanel, SWT.CENTER | SWT.SHADOW_IN);
      classLabel.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
      classLabel.setBackground(display.getSystemColor(SWT.COLOR_BLUE));
      classLabel.setFont(titleFont);
      classLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
      classLabel.setText("班別 : " + classCode);
      Label hintLabel = new Label(inputPanel, SWT.CENTER | SWT.SHADOW_IN);
      hintLabel.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
      hintLabel.setBackground(display.getSystemColor(SWT.COLOR_BLUE));
      hintLabel.setFont(buttonFont);
      hintLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
      hintLabel.setText("輸入抵用券券號 每張金額 " + amount + " 元");
      for (int i = 0; i < voucherTexts.length; i++)
      {
        int index = i;
        voucherTexts[i] = new Text(inputPanel, SWT.BORDER | SWT.SINGLE);
        voucherTexts[i].setTextLimit(18);
        voucherTexts[i].setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        voucherTexts[i].setFont(textFont);
        voucherTexts[i].setEnabled(true);
        voucherTexts[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Both fields are pre-filled with 18 zeros so pack() sizes them to hold a full
        // 18-character code. They are cleared after the dialog opens.
        voucherTexts[i].setText(PadUtil.repeat("0", 18));
        amountTexts[i] = new Text(inputPanel, SWT.BORDER | SWT.SINGLE);
        amountTexts[i].setTextLimit(18);
        amountTexts[i].setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        amountTexts[i].setFont(textFont);
        amountTexts[i].setEnabled(true);
        amountTexts[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        amountTexts[i].setText(PadUtil.repeat("0", 18));
        // One listener of each kind serves both fields of the row. VoucherKeyListener tells them
        // apart by comparing the event widget with voucherTexts[index] and amountTexts[index].
        UpperCaseVerifyListener verifyListener = new UpperCaseVerifyListener(this);
        VoucherKeyListener keyListener = new VoucherKeyListener(this, index);
        FocusHighlightListener focusListener = new FocusHighlightListener(this, display);
        voucherTexts[i].addVerifyListener(verifyListener);
        voucherTexts[i].addKeyListener(keyListener);
        voucherTexts[i].addFocusListener(focusListener);
        amountTexts[i].addVerifyListener(verifyListener);
        amountTexts[i].addKeyListener(keyListener);
        amountTexts[i].addFocusListener(focusListener);
      }
      Composite buttonPanel = new Composite(dialog, SWT.NONE);
      buttonPanel.setLayout(new GridLayout(1, false));
      buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
      buttonPanel.setBackground(new Color(display, new RGB(0, 116, 168)));
      GridLayout buttonLayout = new GridLayout();
      buttonLayout.horizontalSpacing = 1;
      buttonLayout.verticalSpacing = 1;
      buttonLayout.marginBottom = 0;
      buttonLayout.marginLeft = 0;
      buttonLayout.marginRight = 0;
      buttonLayout.marginTop = 0;
      // Cancel sits on the left and Save on the right, each filling half the width.
      buttonLayout.numColumns = 2;
      buttonPanel.setLayout(buttonLayout);
      cancel = new Button(buttonPanel, SWT.PUSH);
      cancel.setFont(buttonFont);
      cancel.setText("取消");
      cancel.setCursor(display.getSystemCursor(SWT.CURSOR_HAND));
      cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      cancel.addSelectionListener(new CloseSelectionListener(this));
      
      saveButton = new Button(buttonPanel, SWT.PUSH);
      saveButton.setFont(buttonFont);
      saveButton.setText("確認存檔");
      saveButton.setCursor(display.getSystemCursor(SWT.CURSOR_HAND));
      saveButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      saveButton.addSelectionListener(new SaveSelectionListener(this, amount, classCode));
      
      dialog.setActive();
      dialog.setFocus();
      // pack() sizes the dialog to its content, replacing the 880×718 size set earlier.
      dialog.pack();
      dialog.open();
      int width = dialog.getBounds().width;
      int height = dialog.getBounds().height;
      // This centres the dialog over the parent. A 1000-wide parent at x 100 and a 600-wide dialog
      // give x = 100 + 200 = 300. Math.max pins the dialog to the parent's left or top edge when
      // the dialog is larger.
      int dialogX = parent.getBounds().x + Math.max(0, (parent.getBounds().width - width) / 2);
      int dialogY = parent.getBounds().y + Math.max(0, (parent.getBounds().height - height) / 2);
      
      dialog.setBounds(dialogX, dialogY, width, height);
      for (int i = 0; i < voucherTexts.length; i++) {
        voucherTexts[i].setText("");
      }
      for (int i = 0; i < amountTexts.length; i++) {
        amountTexts[i].setText("");
      }
      // Entry starts at the first left field, and Enter then walks through the fields via
      // VoucherKeyListener.
      voucherTexts[0].setFocus();
      // This local event loop means the constructor returns only after the dialog has been
      // disposed.
      while (!dialog.isDisposed()) {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
    }
    catch (Exception e)
    {
      // On any failure the error is logged and the dialog closed. A failing close is ignored, so
      // the parent is still re-enabled.
      try
      {
        System.err.println("nsVoucher : " + e);
        dialog.close();
      }
      catch (Exception e1) {}
    }
    parent.setEnabled(true);
  }
  
  /**
   * Stores each id in vouchers that has no d_voucher row yet, using the store and operator ids
   * from the current session. It returns true after the batch runs and auto-commit is restored.
   * The existence check sees only rows already stored, not ones queued earlier in this batch, so
   * callers pass distinct ids. On any exception the connection is rolled back, the error printed
   * and false returned.
   */
  public static boolean saveVouchers(String classCode, int amount, Vector vouchers)
  {
    boolean saved = false;
    Connection connection = AppContext.getConnection();
    
    PreparedStatement selectStatement = null;
    PreparedStatement insertStatement = null;
    try
    {
      // Both statements are prepared once and reused for every id.
      selectStatement = connection.prepareStatement("SELECT * FROM d_voucher where voucher_id=?");
      insertStatement = connection.prepareStatement(DbUtil.insertSqlOf(connection, "d_voucher"));
      for (int i = 0; i < vouchers.size(); i++)
      {
        String voucherId = (String)vouchers.get(i);
        
        selectStatement.setString(1, voucherId);
        ResultSet resultSet = selectStatement.executeQuery();
        boolean exists = resultSet.next();
        resultSet.close();
        // only vouchers not yet stored are inserted
        if (!exists)
        {
          // Positional parameters must follow the column order of the statement from
          // DbUtil.insertSqlOf for d_voucher: store id, class code, voucher id, amount, 0, empty,
          // operator id, empty.
          insertStatement.setString(1, AppContext.session.getStoreId());
          insertStatement.setString(2, classCode);
          insertStatement.setString(3, voucherId);
          insertStatement.setInt(4, amount);
          insertStatement.setInt(5, 0);
          insertStatement.setString(6, "");
          insertStatement.setString(7, AppContext.session.getOperatorId());
          insertStatement.setString(8, "");
          insertStatement.addBatch();
        }
      }
      // The batch runs with auto-commit off, and switching it back on commits the work. If no id
      // is new, the batch is empty and the method still returns true.
      connection.setAutoCommit(false);
      insertStatement.executeBatch();
      connection.setAutoCommit(true);
      
      saved = true;
      return saved;
    }
    catch (Exception e)
    {
      DbUtil.rollback(connection);
      System.err.print("save_d_voucher : " + e);
    }
    finally
    {
      // Each close is guarded separately so a failure in one does not skip the other.
      try
      {
        selectStatement.close();
      }
      catch (Exception e) {}
      try
      {
        insertStatement.close();
      }
      catch (Exception e) {}
    }
    return saved;
  }
}
