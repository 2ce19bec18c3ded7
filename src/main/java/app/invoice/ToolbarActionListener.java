package app.invoice;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolItem;

final class ToolbarActionListener extends SelectionAdapter {
  
  private ResultPanel page;
  
  private final ToolItem button;
  
  ToolbarActionListener(ResultPanel r, ToolItem t) {
    page = r;
    button = t;
  }
  
  public final void widgetSelected(SelectionEvent e) {
    
    if(button.getText().equals("整理")) {
      
      page.tableRows = page.buildRows();
      
      page.refresh();
      
      page.summary = page.buildSummary();
      
      page.updateView();
      
    } else if(button.getText().equals("上頁")) {
      
      int top = page.table.getTopIndex();
      
      top = top - page.pageSize + 1;
      
      top = (top > 0)? top : 0;
      
      if(top>=0) {
        
        String[] f;
        
        for(int c=0; c<page.fields.size(); c++) {
          
          f = (String[]) page.fields.get(c);
          
          int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
          
          f[9] = page.table.getItems()[top].getText(col);
          
          page.fields.set(c, f);
          
        }
        
        page.summary = page.buildSummary();
        
        page.updateView();
        
      }
      
      page.table.setTopIndex(top);
      
      page.table.setSelection(top);
      
    } else if(button.getText().equals("下頁")) {
      
      int top = page.table.getTopIndex();
      
      top = top + page.pageSize - 1;
      
      top = (top < page.table.getItemCount())? top : (page.table.getItemCount() - 1);
      
      if(top>=0) {
        
        String[] f;
        
        for(int c=0; c<page.fields.size(); c++) {
          
          f = (String[]) page.fields.get(c);
          
          int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
          
          f[9] = page.table.getItems()[top].getText(col);
          
          page.fields.set(c, f);
          
        }
        
        page.summary = page.buildSummary();
        
        page.updateView();
        
      }
      
      page.table.setTopIndex(top);
      
      page.table.setSelection(top);
      
    } else if(button.getText().equals("最前端")) {
      
      page.selectedIndex = 0;
      
      if(page.table.getItemCount() > 0) {
        
        String[] f;
        
        for(int c=0; c<page.fields.size(); c++) {
          
          f = (String[]) page.fields.get(c);
          
          int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
          
          f[9] = page.table.getItems()[page.selectedIndex].getText(col);
          
          page.fields.set(c, f);
          
        }
        
        page.summary = page.buildSummary();
        
        page.updateView();
        
      }
      
      page.table.setTopIndex(page.selectedIndex);
      
      page.table.setSelection(page.selectedIndex);
      
    } else if(button.getText().equals("最末端")) {
      
      if(page.table.getItemCount() > 0){
        
        page.selectedIndex = page.table.getItemCount() - 1;
        
        String[] f;
        
        for(int c=0; c<page.fields.size(); c++) {
          
          f = (String[]) page.fields.get(c);
          
          int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
          
          f[9] = page.table.getItems()[page.selectedIndex].getText(col);
          
          page.fields.set(c, f);
          
        }
        
        page.table.setTopIndex(page.selectedIndex);
        
        page.table.setSelection(page.selectedIndex);
        
        page.summary = page.buildSummary();
        
        page.updateView();
        
      }
      
    } else if(button.getText().equals("新增")) {
   
      Vector inputs = new Vector();
      
      for(int i=0; i<page.fields.size(); i++) {
        inputs.addElement(new String[]{((String[])page.fields.get(i))[2], 
            ((String[])page.fields.get(i))[4],
            ((String[])page.fields.get(i))[6], 
            ((String[])page.fields.get(i))[0]});
      }
      
      Vector values;
      
      AppContext.session.clearResults();
      
      Thread t = new Thread(new InsertTask(page.shell, page.connString, inputs));
      
      t.start();
      
      if(AppContext.session.hasResult) {
        
        values = AppContext.session.inputValues;
        
        boolean flag = true;
        
        for(int i=0; i<values.size(); i++) {
          if(((String) values.get(i)).length() == 0) {
            flag = false;
            break;
          }
        }
        
        if(flag) {
          
          boolean r = page.insertRow(values);
          
          if(r) {
            
            page.tableRows = page.buildRows();
            
            page.refresh();
            
            // Locate the newly inserted row; -1 when it is not shown
            int s = -1;
            
            for(int i=0; i<page.table.getItemCount(); i++) {
              
              int c = 0;
              
              for(int j=0; j<page.fields.size(); j++) {
                
                int col = Integer.valueOf(((String[]) page.fields.get(j))[8]);
                
                if(page.table.getItems()[i].getText(col).equals(values.get(j))) {
                  c++;
                }
              }
              
              if(c == page.fields.size()) {
                s = i;
                break;
              }
              
            }
            
            if(s >= 0) {
              
              page.selectedIndex = s;
              page.table.setTopIndex(page.selectedIndex);
              page.table.setSelection(page.selectedIndex);
              
              String[] f;
              
              for(int c=0; c<page.fields.size(); c++) {
                
                f = (String[]) page.fields.get(c);
                
                int col = Integer.valueOf(((String[]) page.fields.get(c))[8]);
                
                f[9] = page.table.getItems()[page.selectedIndex].getText(col);
                
                page.fields.set(c, f);
                
              }
              
            }
            
            page.summary = page.buildSummary();
            
            page.updateView();
            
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
      
      for(int i=0; i<page.table.getItemCount(); i++) {
        if(page.table.getItems()[i].getChecked()) {
          rows.addElement(new String[]{page.table.getItems()[i].getText(0)});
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
          
          r = page.deleteRows(rows);
          
          if(r) {
            page.removeFromTable(showrows);
          }
          
          MessageBox mb = new MessageBox(page.shell, r? SWT.ICON_INFORMATION : SWT.OK|SWT.ICON_ERROR);
          mb.setText("");
          mb.setMessage("刪除結果 : " + (r? "成功" : "失敗"));
          mb.open();
          
          if(r) {
            
            for(int c=0; c<page.fields.size(); c++) {
              
              String[] f = (String[]) page.fields.get(c);
              
              f[9] = "";
              
              page.fields.set(c, f);
            }
            
            page.tableRows = page.buildRows();
            
            page.refresh();
            
            page.summary = page.buildSummary();
            
            page.updateView();
            
          }
          
        }
        
      } else {
        MessageBox mb = new MessageBox(page.shell, SWT.OK|SWT.ICON_ERROR);
        mb.setText("");
        mb.setMessage("沒有符合勾選的資料!!");
        mb.open();
      }
      
    } else if(button.getText().equals("更新前台")) {
      
      int c = page.table.getSelectionIndex();
      
      page.selectedIndex = c;
      
      String v0 = page.table.getItems()[c].getText(0);
      
      String v1 = page.detailTable.getItem(1).getText(1);
      String v2 = page.detailTable.getItem(2).getText(1);
      String v3 = page.detailTable.getItem(3).getText(1);
      String v4 = page.detailTable.getItem(4).getText(1);
      
      MessageBox dbox = new MessageBox(page.shell, SWT.YES|SWT.NO|SWT.ICON_INFORMATION);
      dbox.setText("");
      dbox.setMessage("車號 : " + v0 + "統一編號 : " + v1 + "\n\n" 
      + "統一編號1 : " + v2
      + "\n\n" + "統一編號2 : " + v3
      + "\n\n" + "統一編號3 : " + v4
      + "\n\n是否更新前台登錄統編資料?\n");
      
      int r = dbox.open();
      
      if(r == SWT.YES) {
        
        boolean result = ResultPanel.updateFront(v0, v1, v2, v3, v4);
        
        MessageBox mb = new MessageBox(page.shell, result? SWT.ICON_INFORMATION : SWT.OK|SWT.ICON_ERROR);
        
        mb.setText("");
        mb.setMessage("更新結果 : " + (result? "成功" : "失敗"));
        mb.open();
      }
      
    } else if(button.getText().equals("離開")) {
      
      page.shell.close();
      
    }
    
  }
  
}
