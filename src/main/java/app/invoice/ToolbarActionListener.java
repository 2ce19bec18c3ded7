/*
 * Handles toolbar clicks for the invoice window by branching on the clicked item's label text.
 * Navigation branches move the table's selection and top index and copy each key field's column
 * text from the chosen row into slot 9 of that field's array in page.keyFields. They then reload
 * the detail area through loadDetailDefaults and reloadDetail. Other branches reload everything,
 * add a record through an InsertTask dialog, delete checked rows after confirmation, export all
 * rows to an .xls file, or close the window. Slot 8 of each key-field array gives the table column
 * it reads from.
 */
package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolItem;

import core.ExcelExporter;
import ui.table2.Dialogs;

final class ToolbarActionListener extends SelectionAdapter {
  
  private InvoiceWindow page;
  
  private final ToolItem button;
  
  ToolbarActionListener(InvoiceWindow r, ToolItem t) {
    page = r;
    button = t;
  }
  
  public final void widgetSelected(SelectionEvent e) {
    
    // Labels are compared exactly, so a toolbar label changed without changing it here makes that
    // click do nothing.
    if(button.getText().equals("整理")) {
      
      // Headers are reloaded before detail defaults, the same order used after a successful insert
      // or delete.
      page.headerRows = page.loadHeaders();
      
      page.reloadHeader();
      
      page.detailValues = page.loadDetailDefaults();
      
      page.reloadDetail();
      
    } else if(button.getText().equals("上頁")) {
      
      int top = page.table.getSelectionIndex();
      
      // Moves back one screen less one row: a selection of 30 with visibleRows 10 gives 21. With
      // no selection, -1 gives -10, which is clamped to 0.
      top = top - page.visibleRows + 1;
      
      top = (top > 0)? top : 0;
      
      page.selectedRow = top;
      
      // Guards the row read below; on an empty table top is 0 and nothing is loaded, but the top
      // index and selection are still set to 0.
      if(top<page.table.getItemCount()) {
        
        String[] f;
        
        for(int c=0; c<page.keyFields.size(); c++) {
          
          f = (String[]) page.keyFields.get(c);
          
          int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
          
          // The key value is written into the array already held in keyFields, before the detail
          // reload that follows the loop.
          f[9] = page.table.getItems()[top].getText(col);
          
          page.keyFields.set(c, f);
          
        }
        
        page.detailValues = page.loadDetailDefaults();
        
        page.reloadDetail();
        
      }
      
      page.table.setTopIndex(top);
      
      page.table.setSelection(top);
      
    } else if(button.getText().equals("下頁")) {
      
      int top = page.table.getSelectionIndex();
      
      // A selection of 5 with visibleRows 10 and 100 items gives 14; on an empty table the clamp
      // yields -1, and the check below skips the row read.
      top = top + page.visibleRows - 1;
      
      top = (top < page.table.getItemCount())? top : (page.table.getItemCount() - 1);
      
      page.selectedRow = top;
      
      if(top>=0) {
        
        String[] f;
        
        for(int c=0; c<page.keyFields.size(); c++) {
          
          f = (String[]) page.keyFields.get(c);
          
          int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
          
          f[9] = page.table.getItems()[top].getText(col);
          
          page.keyFields.set(c, f);
          
        }
        
        page.detailValues = page.loadDetailDefaults();
        
        page.reloadDetail();
        
      }
      
      page.table.setTopIndex(top);
      
      page.table.setSelection(top);
      
    } else if(button.getText().equals("最前端")) {
      
      // selectedRow becomes 0 even when the table is empty; in that case only the key copy and the
      // detail reload are skipped.
      page.selectedRow = 0;
      
      if(page.table.getItemCount() > 0) {
        
        String[] f;
        
        for(int c=0; c<page.keyFields.size(); c++) {
          
          f = (String[]) page.keyFields.get(c);
          
          int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
          
          f[9] = page.table.getItems()[page.selectedRow].getText(col);
          
          page.keyFields.set(c, f);
          
        }
        
        page.detailValues = page.loadDetailDefaults();
        
        page.reloadDetail();
        
      }
      
      page.table.setTopIndex(page.selectedRow);
      
      page.table.setSelection(page.selectedRow);
      
    } else if(button.getText().equals("最末端")) {
      
      // Unlike the first-row branch, nothing changes on an empty table, and here the selection
      // moves before the detail reload.
      if(page.table.getItemCount() > 0){
        
        page.selectedRow = page.table.getItemCount() - 1;
        
        String[] f;
        
        for(int c=0; c<page.keyFields.size(); c++) {
          
          f = (String[]) page.keyFields.get(c);
          
          int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
          
          f[9] = page.table.getItems()[page.selectedRow].getText(col);
          
          page.keyFields.set(c, f);
          
        }
        
        page.table.setTopIndex(page.selectedRow);
        
        page.table.setSelection(page.selectedRow);
        
        page.detailValues = page.loadDetailDefaults();
        
        page.reloadDetail();
        
      }
      
    } else if(button.getText().equals("新增")) {
   
      // Each input descriptor takes key-field slots 2, 4, 6 and 0, in that order, with one entry
      // per key field.
      Vector inputs = new Vector();
      
      for(int i=0; i<page.keyFields.size(); i++) {
        inputs.addElement(new String[]{((String[])page.keyFields.get(i))[2], 
            ((String[])page.keyFields.get(i))[4],
            ((String[])page.keyFields.get(i))[6], 
            ((String[])page.keyFields.get(i))[0]});
      }
      
      Vector values;
      
      AppContext.session.clearResults();
      
      Thread t = new Thread(new InsertTask(page.shell, page.title, inputs));
      
      t.start();
      
      if(AppContext.session.hasResult) {
        
        values = AppContext.session.inputValues;
        
        boolean flag = true;
        
        // Any empty input rejects the whole insert with an incomplete-input message.
        for(int i=0; i<values.size(); i++) {
          if(((String) values.get(i)).length() == 0) {
            flag = false;
            break;
          }
        }
        
        if(flag) {
          
          boolean r = page.saveRecord(values);
          
          if(r) {
            
            page.headerRows = page.loadHeaders();
            
            page.reloadHeader();
            
            // Locate the newly inserted row; -1 when it is not shown
            int s = -1;
            
            // A row matches when every key column equals the entered value at the same position,
            // since values follow keyFields order; the first match wins.
            for(int i=0; i<page.table.getItemCount(); i++) {
              
              int c = 0;
              
              for(int j=0; j<page.keyFields.size(); j++) {
                
                int col = Integer.valueOf(((String[]) page.keyFields.get(j))[8]);
                
                if(page.table.getItems()[i].getText(col).equals(values.get(j))) {
                  c++;
                }
              }
              
              if(c == page.keyFields.size()) {
                s = i;
                break;
              }
              
            }
            
            if(s >= 0) {
              
              page.selectedRow = s;
              page.table.setTopIndex(page.selectedRow);
              page.table.setSelection(page.selectedRow);
              
              String[] f;
              
              for(int c=0; c<page.keyFields.size(); c++) {
                
                f = (String[]) page.keyFields.get(c);
                
                int col = Integer.valueOf(((String[]) page.keyFields.get(c))[8]);
                
                f[9] = page.table.getItems()[page.selectedRow].getText(col);
                
                page.keyFields.set(c, f);
                
              }
              
            }
            
            // Details reload even when the new row is not found, using whatever key values remain
            // in keyFields.
            page.detailValues = page.loadDetailDefaults();
            
            page.reloadDetail();
            
          } else {
            MessageBox mb = new MessageBox(page.shell, SWT.OK|SWT.ICON_ERROR);
            mb.setText("提示訊息");
            mb.setMessage("新增失敗\n");
            mb.open();
          }
          
        } else {
          MessageBox mb = new MessageBox(page.shell, SWT.OK|SWT.ICON_ERROR);
          mb.setText("提示訊息");
          mb.setMessage("輸入資料不完整\n");
          mb.open();
          return;
        }
        
      }
      
    } else if(button.getText().equals("刪除")) {
      
      Vector rows = new Vector();
      
      Vector showrows = new Vector();
      
      // Each checked row adds its key column texts to rows and its column 0 text to showrows,
      // which removeFromTable receives on success.
      for(int i=0; i<page.table.getItemCount(); i++) {
        if(page.table.getItems()[i].getChecked()) {
          String[] keys = new String[page.keyFields.size()];
          for(int c=0; c<keys.length; c++) {
            keys[c] = page.table.getItems()[i].getText(Integer.valueOf(((String[]) page.keyFields.get(c))[8]));
          }
          rows.addElement(keys);
          showrows.addElement(page.table.getItems()[i].getText(0));
        }
      }
      
      if(rows.size() > 0) {
        
        MessageBox dbox = new MessageBox(page.shell, SWT.YES|SWT.NO|SWT.ICON_INFORMATION);
        dbox.setText("");
        dbox.setMessage("是否刪除所勾選的資料?\n\n(前台車籍統編亦會刪除)\n\n 共 " + rows.size() + " 筆\n");
        
        int result = dbox.open();
        
        boolean r = false;
        
        if(result == SWT.YES) {
          
          r = page.deleteRecords(rows);
          
          if(r) {
            page.removeFromTable(showrows);
          }
          
          MessageBox mb = new MessageBox(page.shell, r? SWT.ICON_INFORMATION : SWT.OK|SWT.ICON_ERROR);
          mb.setText("");
          mb.setMessage("刪除結果 : " + (r? "成功" : "失敗"));
          mb.open();
          
          // After a successful delete, every key value is blanked, so the detail reload runs with
          // empty keys.
          if(r) {
            
            for(int c=0; c<page.keyFields.size(); c++) {
              
              String[] f = (String[]) page.keyFields.get(c);
              
              f[9] = "";
              
              page.keyFields.set(c, f);
            }
            
            page.headerRows = page.loadHeaders();
            
            page.reloadHeader();
            
            page.detailValues = page.loadDetailDefaults();
            
            page.reloadDetail();
            
          }
          
        }
        
      } else {
        MessageBox mb = new MessageBox(page.shell, SWT.OK|SWT.ICON_ERROR);
        mb.setText("");
        mb.setMessage("沒有符合勾選的資料!!");
        mb.open();
      }
      
    } else if(button.getText().equals("轉檔")) {
      
      // loadAllRows runs only after the confirmation returns true; otherwise nothing is exported.
      if(Dialogs.confirm(page.shell, "是否要將資料庫檔案轉成excel(.xls)格式  ?")) {
        ExcelExporter.export(page.shell, page.tableName, page.loadAllRows());
      }
      
    } else if(button.getText().equals("離開")) {
      
      page.shell.close();
      
    }
    
  }
  
}
