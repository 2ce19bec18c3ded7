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
    
    int vi = -1;
    
    int out = 0;
    
    for(int i = 0; i < table.getItems().length; i++) {
      if(table.getItems()[i].getChecked()) {
        for(int c = 0; c < table.getColumnCount(); c++) {
          row[c] = table.getItems()[i].getText(c);
        }
        vi = (vi == -1? i : vi);
        out++;
      }
    }
    
    if(out == 0) {
      MessageBox mb = new MessageBox(AppWindow.shell, SWT.OK|SWT.ICON_ERROR);
      mb.setText("");
      mb.setMessage("無勾選資料!!");
      mb.open();
      return;
    }
    
    if(out > 1) {
      MessageBox mb = new MessageBox(AppWindow.shell, SWT.OK|SWT.ICON_ERROR);
      mb.setText("");
      mb.setMessage("勾選資料超過一筆以上");
      mb.open();
      return;
    }
    
    int cntAdjust = 0;
    
    double qtyAdjust = 0;
    
    AppContext.session.clearResults();
    
    Vector inparams = new Vector();
    
    inparams.addElement(new String[] {"補正金額", "10", "-0123456789", ""});
    inparams.addElement(new String[] {"補正數量", "10", "-0.123456789", ""});
    
    Thread tinsert = new Thread(new InsertTask(AppWindow.shell, row[0] + "島" + row[1] + "槍", inparams));
    
    tinsert.start();
    
    if(AppContext.session.hasResult) {
      
      String name1 = "";
      String name2 = "";
      
      Vector avalue = AppContext.session.inputValues;
      
      if(avalue.size() == 2) {
        name1 = (String) avalue.get(0);
        name2 = (String) avalue.get(1);
        
        if(TimeUtil.isInteger(name1)) {
          cntAdjust = Integer.valueOf(name1);
        }
        
        if(TimeUtil.isDouble(name2)) {
          qtyAdjust = TimeUtil.round(Double.valueOf(name2), 3);
        }
      }
      
      if(cntAdjust != 0) {
       
        int cnt = row[3].length()>0? Integer.valueOf(row[3]) : 0;
        
        int o1 = row[4].length()>0? Integer.valueOf(row[4]) : 0;
        
        if((o1 + cntAdjust - cnt) > 0) {
          table.getItems()[vi].setText(5, ""+(o1 + cntAdjust - cnt));
          table.getItems()[vi].setText(9, String.valueOf(cntAdjust));
        }
      }
      
      if(qtyAdjust != 0) {
        
        double qty = row[6].length()>0? TimeUtil.round(Double.valueOf(row[6]), 3) : 0;
        
        double o2 = row[7].length()>0? TimeUtil.round(Double.valueOf(row[7]), 3) : 0;
        
        if((o2 + qtyAdjust - qty) > 0) {
          table.getItems()[vi].setText(8, ""+(TimeUtil.round(o2 + qtyAdjust - qty, 3)));
          table.getItems()[vi].setText(10, String.valueOf(qtyAdjust));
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
