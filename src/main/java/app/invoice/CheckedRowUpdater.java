/*
 * Applies a count and quantity correction to the single checked row of a table. A click requires
 * exactly one checked row and shows an error otherwise. It then opens an InsertTask input dialog
 * on a new thread, titled from the row's first two columns, and reads the two entered values from
 * AppContext.session. Finally it rewrites the row's derived count and quantity columns and the
 * columns that record the correction.
 */
package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

final class CheckedRowUpdater extends SelectionAdapter {
  
  private final Table table;
  
  CheckedRowUpdater(AppWindow appWindow, Table t) {
    table = t;
  }
  
  public final void widgetSelected(SelectionEvent e) {
    
    String[] row = new String[table.getColumnCount()];
    
    int checkedIndex = -1;
    
    int checkedCount = 0;
    
    // Every checked row's texts are copied into row, but only the first checked index is kept; the
    // count checks below let only a single checked row reach the update.
    for(int i = 0; i < table.getItems().length; i++) {
      if(table.getItems()[i].getChecked()) {
        for(int c = 0; c < table.getColumnCount(); c++) {
          row[c] = table.getItems()[i].getText(c);
        }
        checkedIndex = (checkedIndex == -1? i : checkedIndex);
        checkedCount++;
      }
    }
    
    if(checkedCount == 0) {
      MessageBox mb = new MessageBox(AppWindow.shell, SWT.OK|SWT.ICON_ERROR);
      mb.setText("");
      mb.setMessage("無勾選資料!!");
      mb.open();
      return;
    }
    
    if(checkedCount > 1) {
      MessageBox mb = new MessageBox(AppWindow.shell, SWT.OK|SWT.ICON_ERROR);
      mb.setText("");
      mb.setMessage("勾選資料超過一筆以上");
      mb.open();
      return;
    }
    
    int cntAdjust = 0;
    
    double qtyAdjust = 0;
    
    AppContext.session.clearResults();
    
    Vector inputs = new Vector();
    
    // Each descriptor is four strings; the code reads the first answer as the count correction and
    // the second as the quantity correction.
    inputs.addElement(new String[] {"補正金額", "10", "-0123456789", ""});
    inputs.addElement(new String[] {"補正數量", "10", "-0.123456789", ""});
    
    Thread t = new Thread(new InsertTask(AppWindow.shell, row[0] + "島" + row[1] + "槍", inputs));
    
    t.start();
    
    if(AppContext.session.hasResult) {
      
      String countText = "";
      String qtyText = "";
      
      Vector values = AppContext.session.inputValues;
      
      // If there are not exactly two answers, or a value fails its number check, that correction
      // stays 0 and its columns are left untouched.
      if(values.size() == 2) {
        countText = (String) values.get(0);
        qtyText = (String) values.get(1);
        
        if(TimeUtil.isInteger(countText)) {
          cntAdjust = Integer.valueOf(countText);
        }
        
        if(TimeUtil.isDouble(qtyText)) {
          qtyAdjust = TimeUtil.roundTo(Double.valueOf(qtyText), 3);
        }
      }
      
      if(cntAdjust != 0) {
       
        int cnt = row[3].length()>0? Integer.valueOf(row[3]) : 0;
        
        int meterCount = row[4].length()>0? Integer.valueOf(row[4]) : 0;
        
        // The new count is column 4 plus the correction minus column 3, with empty cells counted
        // as 0: 150 + 20 - 100 puts 70 in column 5 and 20 in column 9. A result of 0 or less
        // changes nothing.
        if((meterCount + cntAdjust - cnt) > 0) {
          table.getItems()[checkedIndex].setText(5, ""+(meterCount + cntAdjust - cnt));
          table.getItems()[checkedIndex].setText(9, String.valueOf(cntAdjust));
        }
      }
      
      if(qtyAdjust != 0) {
        
        double qty = row[6].length()>0? TimeUtil.roundTo(Double.valueOf(row[6]), 3) : 0;
        
        double meterQty = row[7].length()>0? TimeUtil.roundTo(Double.valueOf(row[7]), 3) : 0;
        
        // Quantity follows the same rule with columns 7, 6 and 8, with values rounded to three
        // decimals, and the correction goes into column 10.
        if((meterQty + qtyAdjust - qty) > 0) {
          table.getItems()[checkedIndex].setText(8, ""+(TimeUtil.roundTo(meterQty + qtyAdjust - qty, 3)));
          table.getItems()[checkedIndex].setText(10, String.valueOf(qtyAdjust));
        }
      }
      
      TableColumn[] columns = table.getColumns();
      
      for(TableColumn column : columns) {
        column.pack();
      }
      
    } else {
      return;
    }
    
  }
}
