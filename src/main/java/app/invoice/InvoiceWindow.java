/*
 * Maintains supplier purchase records in an SWT window: a checkable table lists master rows of
 * d_prd_in, a two-column table shows the selected record's fields as caption and value pairs, and
 * a third table shows that record's line items from d_prd_in_detl, matched on shift and supply_id.
 * The constructor reads column metadata, extracts key columns, loads the data, builds the widgets
 * and then runs the event loop until the window closes. The listener classes get this window and
 * call its reload, load and save methods. keyFields entry [9] carries the current record's key
 * values from queryRows into loadDetailDefaults and saveDetail. Every master or line save ends in
 * updateTotals, which rewrites the record's total, tax and edit time.
 */
package app.invoice;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import settings.SettingsStore;
import ui.table2.RowHeightFitter;

/**
 * 廠商進貨資料維護視窗
 */
public final class InvoiceWindow extends Thread implements Runnable {
  /**
   * The window runs a modal-style event loop inside the constructor, so the constructor returns
   * only after this shell is disposed, although the class extends Thread.
   */
  Shell shell;
	Display display;
	private Cursor cursor;
	SettingsStore settings = new SettingsStore();
	private Group rangeGroup,detailGroup; 
	Table table,detailTable,lineTable;
	/**
	 * Each definition is a String[] that the code reads by position: [1] column name, [2] caption,
	 * [3] SQL type text, [4] maximum length, [5] decimal scale, and a non-empty [7] marks a key
	 * column.
	 */
	Vector fieldDefs, 		// 檔案欄位描述
		   	 detailFieldDefs,//明細檔欄位描述
		   	 headerRows,	// [][] 資料陣列
		     detailValues,  //[][] 明細資料陣列
		     lineRows,      //[][]明細檔交易資料陣列
		   	 keyFields = new Vector();// 主鍵欄位描述
	/**
	 * Built from detailFieldDefs in the same way that keyFields is built from fieldDefs.
	 */
	private Vector keyDetailFields = new Vector();//下層檔主鍵欄位描述
	/**
	 * Its parameters are one value per master column in fieldDefs order, followed by one per key
	 * field; saveDetail binds them in that order.
	 */
	private String updateSql;
	/**
	 * Recomputed by fitColumns from the master table's height whenever that table is refitted.
	 */
	int visibleRows = 20;
	private ToolBar[] toolBars;
	String tableName;		    // 主檔
	private String detailTableName;//下層明細檔
	private Connection conn;	// 資料庫連線
	/**
	 * Index into headerRows; reloadHeader scrolls to it and selects it, so it has to stay below
	 * the row count, or be 0 when there are no rows.
	 */
	int selectedRow = 0;			// 目前被選到的資料列
	/**
	 * Raw SQL fragment that queryRows and loadAllRows append after " where "; an empty string
	 * means no range limit.
	 */
	String whereClause = "";	// 範圍選取子句
	private String encoding;
	int dir = SWT.UP;		 	// 排序方向
	/**
	 * Maps each displayed column position to its index in fieldDefs; queryRows stores values by
	 * display position, not by fieldDefs index.
	 */
	private int[] columnOrder;
	/**
	 * Static, so the one string is shared by every window instance and by any caller of the
	 * accessors.
	 */
	private static String sharedText = "";
	String title;	// 視窗標題
	AwtPainter painter = new AwtPainter(); // 漸層背景繪製
	/**
	 * 建構
	 */
	public InvoiceWindow(Shell parent,String title,Connection conn,int[] columnOrder){
		// The steps run in a fixed order: metadata and key fields first, then data loading
		// (loadDetailDefaults needs the key values that queryRows seeds, and loadLineItems reads
		// rows 0 and 1 of detailValues), then widget creation, and finally the event loop.
		this.conn = conn;
		this.title = title;

    tableName = "d_prd_in";
    detailTableName = "d_prd_in_detl";//子檔    
    encoding = DbUtil.encodingOf(this.conn);
    updateSql = DbUtil.updateSqlOf(this.conn,tableName);
    fieldDefs = DbUtil.fieldDefsOf(this.conn,tableName,columnDefs(tableName)); // 欄位與中文標題    
    detailFieldDefs = DbUtil.fieldDefsOf(this.conn,detailTableName,columnDefs(detailTableName));// 子檔明細檔    
    // 萃取該檔案的主鍵欄位	
	  for(int row=0; row<fieldDefs.size(); row++){
  	  // Only columns whose definition has a non-empty entry 7 become key fields.
  	  if(((String [])fieldDefs.get(row))[7].length()>0){//組成主鍵之一
        // The copy is three slots longer than the definition; the code later reads slot 8 as the
        // original fieldDefs row and slot 9 as the current key value, so it expects eight entries
        // per definition. Example: an 8-entry key definition at row 0 becomes a copy with [8]="0",
        // [9]="" and [10]="".
        String[] copy = new String[((String [])fieldDefs.get(row)).length+3];
        for(int k=0; k<((String[])fieldDefs.get(row)).length; k++){
          copy[k] = ((String[])fieldDefs.get(row))[k];
        }
        copy[((String[])fieldDefs.get(row)).length] = String.valueOf(row); // 原始列號
        copy[((String[])fieldDefs.get(row)).length+1] = ""; // 鍵值
        copy[((String[])fieldDefs.get(row)).length+2] = "";
        keyFields.addElement(copy);
  	  }
	  }    
    // 萃取該下層檔案的主鍵欄位	
    for(int row=0; row<detailFieldDefs.size(); row++){
      if(((String [])detailFieldDefs.get(row))[7].length()>0){//組成主鍵之一
        String[] copy = new String[((String [])detailFieldDefs.get(row)).length+3];
        for(int k=0; k<((String[])detailFieldDefs.get(row)).length; k++){
          copy[k] = ((String[])detailFieldDefs.get(row))[k];
        }
        copy[((String[])detailFieldDefs.get(row)).length] = String.valueOf(row); // 原始列號
        copy[((String[])detailFieldDefs.get(row)).length+1] = ""; // 鍵值
        copy[((String[])detailFieldDefs.get(row)).length+2] = "";
        keyDetailFields.addElement(copy);
      }
    }
    // 主鍵欄位配對 (原始列號, 欄位定義首項)
	  Vector pairs = new Vector();
	  // Each pair holds a key's original fieldDefs row number and its definition entry 0, and is
	  // handed to the range-filter button's listener.
	  for (int index=0; index<keyFields.size(); index++) {
	  	pairs.addElement(new String[] {((String [])keyFields.get(index))[8],
	   	                             ((String [])keyFields.get(index))[0]});
	  }
	  AppContext.session.open();
		
		this.columnOrder = columnOrder; // 顯示字段順序
		// headerRows is loaded first because the seeded key values in keyFields[*][9] drive the
		// next two loads.
		headerRows = loadHeaders();    // 讀入主檔標頭
		detailValues = loadDetailDefaults();//讀入下層明細檔標頭
		lineRows=loadLineItems();//讀入下層明細檔交易資料
    try {
    	display = Display.getDefault();
    	shell = new Shell(parent,SWT.CLOSE|SWT.MIN|SWT.MAX|SWT.BORDER);
    	cursor = display.getSystemCursor(SWT.CURSOR_HAND);

    	Monitor[] monitors = display.getMonitors();
    	// Width is 85% of the first monitor, with 1024 as the floor. Example: a 1920-wide monitor
    	// gives 1632; a 1024-wide one gives 870, which becomes 1024.
    	int width = (int) Math.round(monitors[0].getBounds().width*0.85);
    	width = (width<=1024)? 1024: width;
    	// Height is 90% of the first monitor with a floor of 768; a 1080-high monitor gives 972.
    	int height = (int) Math.round(monitors[0].getBounds().height*0.9);
    	height = (height<=768)? 768: height;

    	shell.setLayout(new GridLayout(1,false));		
    	shell.setSize(width,height);

    	// The window is centred on the first monitor; Math.max keeps the offset at zero when the
    	// floored size is larger than the screen, so the left and top edges stay at the monitor
    	// origin.
    	int x = monitors[0].getBounds().x+Math.max(0,(monitors[0].getBounds().width-width)/2);
    	int y = monitors[0].getBounds().y+Math.max(0,(monitors[0].getBounds().height-height)/2);

    	shell.setBounds(x,y,width,height);
    	shell.setBackground(new Color(display,new RGB(0xff,0x80,0x40)));
      shell.setText(title);
      
      //------------主檔清單表格及明細檔輸入操作
      Composite composite = new Composite(shell,SWT.NONE);
      // The two-column GridLayout set just below replaces this FillLayout, so the range group and
      // the detail group sit side by side.
      composite.setLayout(new FillLayout(SWT.VERTICAL));
      composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
      GridLayout layout = new GridLayout();
      layout.numColumns=2;
      composite.setLayout(layout);
      
      //------- 群組
      rangeGroup = new Group(composite,SWT.NONE);
      rangeGroup.setLayout(new GridLayout(1,false));
      rangeGroup.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
      
      //-----Table (table風格2)
      table = new Table(rangeGroup,SWT.BORDER|SWT.SINGLE|SWT.CHECK|SWT.FULL_SELECTION|SWT.VIRTUAL);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      table.setLayoutData(gridData);
      table.setCursor(cursor);		
      table.setBackground(new Color(display,new RGB(0xff,0xff,0xd0)));
      table.setForeground(display.getSystemColor(SWT.COLOR_BLACK));

      // 清單
      table.setLayoutData(
      		new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
      // One column per entry of columnOrder; int-typed fields are right-aligned. Each column gets
      // an equal share of a third of the window, for example 1632/3/10 = 54 pixels for ten
      // columns.
      TableColumn[] columns = new TableColumn[columnOrder.length];
      for (int col=0; col<columns.length; col++){
        int colIndex = columnOrder[col];
        String[] colDef = (String[])fieldDefs.get(colIndex);
        int colPos = col;
        columns[col] = new TableColumn(table,(colDef[3].startsWith("int"))?SWT.RIGHT:SWT.LEFT);
        columns[col].setResizable(true); // 可以改變欄寬
        columns[col].setText(colDef[2]); // 欄名
        columns[col].setWidth(width/3/columns.length); // 欄位寬度
        columns[col].setToolTipText((dir==SWT.UP?"順向":"逆向")+"排序");//浮動說明
        // The sorter gets the display position, not the fieldDefs index.
        ColumnSortListener sorter = new ColumnSortListener(InvoiceWindow.this,colPos);
        columns[col].addListener(SWT.Selection,sorter);
      }          
      // The first displayed column starts as the sort column, in ascending direction.
      table.setSortColumn(columns[0]);
      table.setSortDirection(SWT.UP);//表格排序
      table.setFont(AppContext.fonts.get(12));   
      table.setHeaderVisible(true); // 顯示標題列
      table.setLinesVisible(true);  // 格線
      table.addListener(SWT.SetData,new VirtualItemListener(InvoiceWindow.this)); // 虛擬表格資料事件
      table.addListener(SWT.Selection,new TableSelectionListener(InvoiceWindow.this)); // 表格上的事件
      //表格標題顯示範圍
      Button setButton = new Button(rangeGroup,SWT.PUSH|SWT.BORDER|SWT.LEFT);
      setButton.setLayoutData(new GridData(SWT.CENTER,SWT.CENTER,true,false,1,1));
      setButton.setFont(AppContext.fonts.get(10));
	    setButton.setImage(AppContext.images.get("Range"));
	    setButton.setText("顯示範圍設定");
	    setButton.setCursor(cursor);
	    setButton.addSelectionListener(new FilterApplyListener(InvoiceWindow.this,pairs));
      
      //-----------明細檔主檔
      detailGroup = new Group(composite,SWT.NONE);
	    detailGroup.setLayout(new GridLayout(1,false));
      detailGroup.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
      detailGroup.setFont(AppContext.fonts.get(8));     
      detailGroup.setText("");//主檔資料
      detailGroup.setEnabled(true);
      //-----Table (table風格2)
      detailTable = new Table(detailGroup,
      			SWT.BORDER|SWT.SINGLE|SWT.H_SCROLL|SWT.FULL_SELECTION|SWT.VIRTUAL);
      gridData = new GridData(GridData.FILL_BOTH);
      detailTable.setLayoutData(gridData);
      detailTable.setCursor(cursor);		
      detailTable.setBackground(new Color(display,new RGB(0xff,0xff,0xd0)));
      detailTable.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
      // 清單
      String[] detailColumns = new String[] {"內容","設定值"};
      TableColumn[] colns = new TableColumn[2];
      for (int col=0; col<2; col++){
    	  colns[col] = new TableColumn(detailTable,SWT.LEFT);
    	  colns[col].setText(detailColumns[col]); // 欄名
    	  colns[col].setWidth((int)(width*0.6/2)); // 欄位寬度
    	  colns[col].setResizable(true); // 可以改變欄寬
      }          
      detailTable.setFont(AppContext.fonts.get(12));   
      detailTable.setHeaderVisible(false); // 顯示標題列
      detailTable.setLinesVisible(true);  // 格線
      detailTable.addListener(SWT.MouseDown,new DetailEventListener(InvoiceWindow.this));
      detailTable.addListener(SWT.MeasureItem,new RowHeightFitter()); 
      
      // One row per master field, matching the caption and value pairs that loadDetailDefaults
      // returns; reloadDetail later rebuilds these rows.
      detailTable.setItemCount(fieldDefs.size()); 
      
      //---明細檔
      lineTable = new Table(detailGroup,
        			SWT.BORDER|SWT.SINGLE|SWT.H_SCROLL|SWT.FULL_SELECTION|SWT.VIRTUAL);
      gridData = new GridData(GridData.FILL_BOTH);
      lineTable.setLayoutData(gridData);
      lineTable.setCursor(cursor);		
      lineTable.setBackground(new Color(display,new RGB(0xff,0xff,0xd0)));
      lineTable.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
      // 清單
      String[] lineColumns= new String[] {"序","商品編號","名稱","數量","單價",
    		            "金額","島倉"};
      TableColumn[] lines = new TableColumn[7];
      for (int col=0; col<7; col++){
    	  // Columns 3, 4 and 5 (quantity, unit price, amount) are right-aligned; sequence, id,
    	  // name and the last column stay left-aligned.
    	  lines[col] = new TableColumn(lineTable,(col>2&&col!=6)?SWT.RIGHT:SWT.LEFT);//數值欄靠右
    	  lines[col].setResizable(true);
    	  lines[col].setText(lineColumns[col]); // 欄名
    	  lines[col].setWidth((int)(width*0.6/7)); // 欄位寬度
      }          
      lineTable.setFont(AppContext.fonts.get(12));   
      lineTable.setHeaderVisible(true); // 顯示標題列
      lineTable.setLinesVisible(true);  // 格線
      lineTable.addListener(SWT.MeasureItem,new RowHeightFitter());
      
      // Starts with seven empty rows; reloadLines replaces them with the padded line list.
      lineTable.setItemCount(7); 
      lineTable.addListener(SWT.MouseDown,new LineItemListener(InvoiceWindow.this));     
      
      //-------搜尋群組
      Composite searchComposite = new Composite(shell,SWT.NONE);
      searchComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      searchComposite.setLayout(new GridLayout(1,true));
      searchComposite.addPaintListener(new GradientPaintListener(InvoiceWindow.this));

      Group searchGroup = new Group(searchComposite,SWT.NONE);
      // Each master column gets a checkbox and a text box, plus one more cell for the search
      // button. For example, 10 columns give 21 grid columns.
      searchGroup.setLayout(new GridLayout((table.getColumnCount()<<1)+1,true));
      searchGroup.setLayoutData(
          new GridData(SWT.FILL,SWT.CENTER,true,true,1,1));
      searchGroup.setEnabled(true);
      searchGroup.addPaintListener(new GradientPaintListener(InvoiceWindow.this));

      Text[] texts = new Text[table.getColumnCount()];
      Button[] nums = new Button[table.getColumnCount()];

      for (int col=0; col<texts.length; col++){
        int colIndex = columnOrder[col];
        String[] def = (String[]) fieldDefs.get(colIndex);
        // Entry 4 must parse as an integer; a non-numeric value throws and ends construction in
        // the outer catch.
        int maxLength = Integer.valueOf(def[4]);
        int colPos = col;
        nums[col] = new Button(searchGroup,SWT.CHECK);
        nums[col].setLayoutData(
        new GridData(SWT.CENTER,SWT.CENTER,true,false,1,1));
        // Only the first column's checkbox starts selected, which makes it the default search
        // field.
        nums[col].setSelection(col==0?true:false);// 定義第一項是搜尋項目
        nums[col].setCursor(cursor);
        nums[col].setFont(AppContext.fonts.get(11));
        nums[col].setText(def[2]);
        nums[col].setForeground(display.getSystemColor(SWT.COLOR_DARK_MAGENTA));
        nums[col].addSelectionListener(new ButtonSelectListener(InvoiceWindow.this,nums,colPos));

        texts[col] = new Text(searchGroup,SWT.BORDER);
        texts[col].setLayoutData(
        new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
        texts[col].setFont(AppContext.fonts.get(11));
        texts[col].setEnabled(true);// 搜尋用
        // headerRows rows are stored by display position, so index col here is the same column
        // shown at position col in the table.
        texts[col].setText((headerRows.size()>0)?((String[])headerRows.get(0))[col]:""); // 第一筆此欄資料
        // The text limit is the column length, capped at 30 characters.
        texts[col].setTextLimit(maxLength<30?maxLength:30); // 文字長度
    	}

      // 按下執行搜尋按鈕
    	Button searchButton = new Button(searchGroup,SWT.PUSH|SWT.BORDER); // 搜尋
    	searchButton.setLayoutData(new GridData(SWT.RIGHT,SWT.CENTER,true,false,1,1));
    	searchButton.setFont(AppContext.fonts.get(11));
    	searchButton.setImage(AppContext.images.get("Search"));
    	searchButton.setText("執行搜尋");
    	searchButton.setCursor(cursor);
    	searchButton.addSelectionListener(new SearchListener(InvoiceWindow.this,nums,texts));
      // ------- 工具功能操作
      String[] toolTexts = {"整理","上頁","下頁","最前端","最末端","新增","刪除","轉檔","離開"};
      Image[] toolIcons = {AppContext.images.get("Reflush"),AppContext.images.get("Page_up"),
      							 AppContext.images.get("Page_down"),AppContext.images.get("Page_top"),
      							 AppContext.images.get("Page_bott"),AppContext.images.get("Plus"),
      							 AppContext.images.get("Delete24"),AppContext.images.get("Excel"),
    		                 AppContext.images.get("Quit")};
      Composite composite2 = new Composite(shell,SWT.NONE);
      composite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      composite2.setLayout(new GridLayout(9,true));//功能按鈕
      composite2.addPaintListener(new GradientPaintListener(InvoiceWindow.this));
      toolBars = new ToolBar[9];
      
      for (int col=0; col<toolBars.length; col++) {
      	toolBars[col] = new ToolBar(composite2,SWT.FLAT);
      	toolBars[col].setLayoutData(new GridData(SWT.CENTER,SWT.TOP,true,true,1,1));
      	toolBars[col].setFont(AppContext.fonts.get(12));
      	toolBars[col].setBackground(new Color(display,new RGB(0xff,0x80,0x00)));
      	toolBars[col].setCursor(cursor);
      	ToolItem item = new ToolItem(toolBars[col],SWT.PUSH);
      	item.setText(toolTexts[col]);
      	item.setImage(toolIcons[col]);
      	item.addSelectionListener(new ToolbarActionListener(InvoiceWindow.this,item));
      }
 
      shell.addListener(SWT.Traverse,new DefaultActionCanceller(InvoiceWindow.this));//視窗按鍵切換事件

      shell.open();

      // 開啟後選取最後一筆資料
			selectedRow = (headerRows.size()>0)?headerRows.size()-1:0;
      reloadHeader();
      table.notifyListeners(SWT.Selection,new Event()); // 顯示選取資料的明細
      reloadDetail();
      reloadLines();
    	// Standard SWT loop; control returns only after the shell is disposed.
    	while (!shell.isDisposed()){
    		if (!display.readAndDispatch()) display.sleep();
    	}

    }
    catch(Exception e){
	    System.err.println(DbUtil.getClassName()+"."+
              Thread.currentThread().getStackTrace()[1].getMethodName()+
              "  : "+e);
    }
    parent.setEnabled(true);

}

  /**
   * 依內容調整欄寬並計算可見列數
   */
  private void fitColumns(Table aTable) {
    // Packs every column to fit its content. Only the master table updates visibleRows, as the
    // number of rows that fit, rounding a partial row up. Example: height 500, header 25, item
    // height 20, grid 1 gives (500-25+19)/21 = 23.
    TableColumn[] columns = aTable.getColumns();
    int size = columns.length;
    for (int index=0; index<size; index++){
  	  columns[index].pack();
    }

    if (aTable == table) visibleRows = (aTable.getBounds().height-aTable.getHeaderHeight()
  		    +aTable.getItemHeight()-1)
  			    /(aTable.getItemHeight()+aTable.getGridLineWidth());
  }
  
  /**
   * 重新載出表頭資料
   */
  final void reloadHeader() {
    // Rebuilds every item from headerRows, with redraw suspended while the items are added.
    table.removeAll();
    table.setRedraw(false);
    for (int index=0; index<headerRows.size(); index++){
    	TableItem item = new TableItem(table,SWT.NONE);
      item.setText((String[])headerRows.get(index));
    }
    table.setRedraw(true);
    // Scrolls the selected row to the top and selects it; selectedRow has to be a valid index
    // here.
    table.setTopIndex(selectedRow); // 選取行於頂端
    table.setSelection(selectedRow); // 選取列

    fitColumns(table);
    //主檔資料列
    rangeGroup.setText("總筆數 "+table.getItemCount());
   
  }
  /**
   * 重新載出主檔欄位資料
   */
  final void reloadDetail() {
    // Rebuilds the caption and value rows from detailValues. Rows 0-2, 4, 5, 8 and 9 get the
    // darker green value cell; rows 4, 5 and 8 are the ones that updateTotals overwrites.
    detailTable.removeAll();
    for (int index=0; index<detailValues.size(); index++){
    	TableItem item = new TableItem(detailTable,SWT.NONE);
      item.setText((String[])detailValues.get(index));
      item.setBackground(0,new Color(display,new RGB(0xff,0xdc,0xff)));
      if(index>2&&index!=4&&index!=5&&index!=8&&index!=9){
      	item.setBackground(1,new Color(display,new RGB(0xbb,0xff,0xbb)));
      }else{
    	item.setBackground(1,new Color(display,new RGB(0x57,0xff,0x57)));
      }
    }
    fitColumns(detailTable);
    // 明細檔交易資料隨主檔一併更新
    lineRows = loadLineItems();
    reloadLines();
  }
  /**
   * 自表格移除第一欄為指定值的資料列
   */
  final void removeFromTable(Vector values) {
    // Walks from the last item to the first so that removing an item doesn't shift the indexes
    // still to be checked; it compares only column 0 text.
    for (int index=table.getItemCount()-1; index>=0; index--){
      if (values.contains(table.getItem(index).getText(0))) table.remove(index);
    }
  }
  /**
   * 重新載出明細檔資料
   */
  final void reloadLines() {
	  // Column 0 (sequence) is drawn red and the other six columns blue.
	  lineTable.removeAll();
	  for (int index=0; index<lineRows.size(); index++){
		  TableItem item = new TableItem(lineTable,SWT.NONE);
		  item.setText((String[])lineRows.get(index));
		  item.setForeground(0,new Color(display, new RGB(0xff, 0x00, 0x00)));
		  item.setForeground(1,new Color(display, new RGB(0x00, 0x00, 0xff)));
		  item.setForeground(2,new Color(display, new RGB(0x00, 0x00, 0xff)));
		  item.setForeground(3,new Color(display, new RGB(0x00, 0x00, 0xff)));
		  item.setForeground(4,new Color(display, new RGB(0x00, 0x00, 0xff)));
		  item.setForeground(5,new Color(display, new RGB(0x00, 0x00, 0xff)));
		  item.setForeground(6,new Color(display, new RGB(0x00, 0x00, 0xff)));
	  }
    fitColumns(lineTable);
  }
  

  /**
   * 主檔載入標頭資料
   */
  final Vector loadHeaders() {
		// headerRows is reset before the progress dialog opens, and the method returns whatever
		// the field holds once that dialog's shell is disposed.
		headerRows = new Vector();
		//對話框
	  try{
	  	Display currentDisplay = Display.getDefault();
	  	// A separate 500x60 borderless shell is centred on the first monitor and holds only the
	  	// progress bar.
	  	Shell shell = new Shell(SWT.BORDER);
	  	Monitor[] monitors = currentDisplay.getMonitors();
	  	shell.setSize(500,60);
	  	shell.setBounds(
	      monitors[0].getBounds().x+Math.max(0, (monitors[0].getBounds().width-500)/2),
	      monitors[0].getBounds().y+Math.max(0, (monitors[0].getBounds().height-60)/2),
	      500,60);
	  	shell.setBackground(new Color(display,new RGB(0x40,0x80,0x80)));
	  	shell.addPaintListener(new BorderPaintListener(InvoiceWindow.this,shell,currentDisplay));

  		ProgressBar bar = new ProgressBar(shell,SWT.HORIZONTAL);
  		bar.setMinimum(0);
  		bar.setMaximum(100);
  		bar.setSelection(0);//起始值
  		bar.setBounds(6,6,500-12,48);
  		bar.addPaintListener(
  		new ProgressTextPainter(InvoiceWindow.this,bar,currentDisplay));

      // The update thread gets the bar and the dialog shell; the loop below keeps pumping events
      // until that shell is disposed.
      new ProgressUpdateThread(InvoiceWindow.this,currentDisplay,bar,shell).start();

	  	shell.setActive();
  		shell.open();

  		// Blocks the caller while still dispatching events, so asyncExec progress updates can
  		// reach the bar.
  		while(!shell.isDisposed()) {
  			if (!currentDisplay.readAndDispatch()) currentDisplay.sleep();
  		}

	  }
	  catch(Exception e) {
	  }

    // 載入主檔
    return headerRows;
	}
  /**
   * 依照排序子句載入所有資料
   */
  final Vector queryRows(ProgressBar bar) {
  	 // Only the timestamp format is fixed to GMT+8; the date format uses the default time zone.
  	 SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
   	 SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy/MM/dd");

     fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));

    Vector results = new Vector();
    // Without a connection the result is an empty list and no key values are seeded.
    if (conn == null) return results;
    Statement statm = null;
    try {
        statm = conn.createStatement();
        // The restriction is a single space when there is no range, so the SQL text still joins
        // cleanly.
        String restriction = (whereClause.length()==0)?
      				 " ":" where "+whereClause; // 範圍子句

        int rowCount = 0;
        ResultSet res;

        // The row count is read first only to scale the progress bar.
        if ((res = statm.executeQuery(
    	      "SELECT count(*) FROM "+tableName+restriction)).next()) {
      	  rowCount = res.getInt(1);
        }
        res.close();
      	// 已讀入的筆數
      	int percent = 0;
      	// key 值
      	String keyClause = " order by ";
      	for (int index=0; index<keyFields.size(); index++) {
                   String[] fieldDef = (String[]) keyFields.get(index);
      		keyClause += fieldDef[1]+",";
      	}

      	if (keyClause.endsWith(",")){
	          keyClause=keyClause.substring(0,keyClause.length()-1);
      	}

    	// 查出資料載入初始陣列內
  	    res = statm.executeQuery(
  	    	   "select * from "+tableName+restriction+keyClause);

    	// percent counts the rows read, and the bar is updated only when the integer percentage
    	// changes. Example with 250 rows: rows 1 and 2 give 0, and row 3 gives 300/250 = 1, which
    	// differs from 200/250 = 0, so one update is posted. The updates go through asyncExec and
    	// skip a disposed bar.
    	while (res.next()) {
        	if (rowCount>0){
      	      percent++;
      	      final int shown = percent*100/rowCount;
      	      if (shown != (percent-1)*100/rowCount) // 進度有變才更新
      	        bar.getDisplay().asyncExec(() -> { if (!bar.isDisposed()) bar.setSelection(shown); }); // 進度
         	}

        	// The array is sized to all fields but only columnOrder.length slots are filled, each
        	// at its display position, from result column colIndex+1; this relies on "select *"
        	// returning columns in fieldDefs order.
        	String[] rowValues = new String[fieldDefs.size()];
        	for (int col=0; col<columnOrder.length; col++) {
        		int colIndex = columnOrder[col];
        		String[] colDef = (String[])fieldDefs.get(colIndex);
         		// An empty scale entry means zero decimals.
         		int scale = (colDef[5].length()>0)?Integer.valueOf(colDef[5]):0;
         		if (colDef[3].startsWith("numeric")) {
          		  rowValues[col] = TimeUtil.formatNumber(res.getDouble(colIndex+1),scale);
        	  }
        	  else if (colDef[3].startsWith("timestamp")) {
          		  try{
            		String dt = fmt.format(res.getTimestamp(colIndex+1));
              		// Keeps the first 19 characters, the full "yyyy/MM/dd HH:mm:ss" text. A null
              		// timestamp makes format throw, and the catch turns that into an empty string.
              		rowValues[col] = (dt.length()>=19)?dt.substring(0,19):dt;
          		  }
          		  catch (Exception e){
            		rowValues[col] = "";
          		  }
        	  }
        	  else if (colDef[3].equals("date")) {
          		  try{
            		String dt = fmt2.format(res.getDate(colIndex+1));
              		rowValues[col] = (dt.length()>=10)?dt.substring(0,10):dt;
          		  }
          		  catch (Exception e){
            		rowValues[col] = "";
          		  }
        	  }

        	  else 
        		  rowValues[col] = DbUtil.readText(res,colIndex+1,encoding);
        }
        	results.addElement(rowValues);
    	}
    	res.close();    

	//以第一筆資料作為預設鍵值
    	if (results.size()>0){
      	  for (int index=0; index<keyFields.size(); index++) {
          	String[] fieldDef = (String[]) keyFields.get(index);
          	int colIndex = Integer.valueOf(((String[])keyFields.get(index))[8]);
          	if (fieldDef[9].length()==0)  // 尚無鍵值
          	{
            	fieldDef[9] = ((String[])results.get(0))[colIndex];
            	keyFields.set(index,fieldDef);
          	}
      	}
    	}
    }
	catch (Exception e) {
		System.err.println(DbUtil.getClassName()+"."+
		          Thread.currentThread().getStackTrace()[1].getMethodName()+
		          "  : "+e);
	    }
	finally {
    	// Close failures are ignored.
    	try {
        	statm.close();
    	}
    	catch (Exception e) {
    	}
    }
    return results;
}
  
  /**
   * 瀏覽明細檔欄位
   */
  final Vector loadDetailDefaults(){
	  // Fetches the record whose key columns equal keyFields[*][9] and returns one caption and
	  // value pair per master field.
	  Vector results = new Vector();
	    Statement statm = null;
	    try {
		      statm = conn.createStatement();//sql指令
		   // 查詢條件
			String query = " where ";
			// Each key value becomes a literal of its type: int and numeric values unquoted,
			// timestamp and date values with slashes turned into dashes, everything else
			// single-quoted. Example: " where shift='A1' and supply_id='S9'".
			for (int index=0; index<keyFields.size(); index++) {
			  String[] fieldDef = (String[]) keyFields.get(index);
			  String fieldName = ((String[]) keyFields.get(index))[1];
			  String fieldType = ((String[]) keyFields.get(index))[3];
			  int scale = Integer.valueOf(((String[])keyFields.get(index))[5]);

			  if (fieldType.startsWith("int")){
				  query += fieldName+"="+ Integer.valueOf(fieldDef[9])+" and ";
			  }
			  else if (fieldType.startsWith("numeric")){
				  query += fieldName+"="+ TimeUtil.roundTo(Double.valueOf(fieldDef[9]),scale)+" and ";
			  }
			  else if (fieldType.startsWith("timestamp")){
				  query += fieldName+"="+ Timestamp.valueOf((fieldDef[9]).replace("/","-"))+" and ";
			  }
			  else if (fieldType.startsWith("date")){
				  query += fieldName+"="+ Date.valueOf((fieldDef[9]).replace("/","-"))+" and ";
			  }
			  else {
				  query += fieldName+"='"+ fieldDef[9]+"' and ";
			  }
			}

			// Drops the trailing "and " (4 characters) left by the loop.
			if (query.endsWith("and ")) query = query.substring(0,query.length()-4);
			ResultSet rs = statm.executeQuery(
			"select * from "+tableName+ query);
			// Both branches yield exactly fieldDefs.size() pairs, which detailTable's row count
			// and saveDetail's column indexing assume.
			if (rs.next()) {
				for (int col=0; col<fieldDefs.size(); col++) {
			    	String[] fieldDef = (String[]) fieldDefs.get(col); // 欄位定義
				  String fieldName = fieldDef[1]; // 欄位名稱
			   	  String fieldType = fieldDef[3]; // 欄位型態
			   	  String scaleStr = fieldDef[5];
				  String[] pair = new String[2];
			   	  pair[0] = fieldDef[2]; // 控制名稱中文
				  pair[1] = "";
		          // int, smallint and double columns are all read through getInt, so a double
		          // value arrives as a whole number.
		          if (fieldType.startsWith("int")||fieldType.startsWith("smallint")
		        	            ||fieldType.startsWith("double")) {
		        	    pair[1] = ""+rs.getInt(fieldName);
		        	    }
		          else if (fieldType.startsWith("numeric")) {
		        	  int scale = Integer.valueOf((scaleStr.length()==0)?"0":scaleStr);
		        	    pair[1] = ""+TimeUtil.roundTo(rs.getDouble(fieldName),scale);
		          }
		          else {
		              pair[1] = (String) rs.getString(fieldName);
		          }
			    	results.addElement(pair);
			  }
			}
			else {
				// When no record matches, the captions are kept and every value is blank.
				for (int col=0; col<fieldDefs.size(); col++) {
				   	 String[] fieldDef = (String[]) fieldDefs.get(col); // 欄位定義
					  String[] pair = new String[2];
				   	  pair[0] = fieldDef[2]; // 控制名稱中文
					  pair[1] = "";
				   	  results.addElement(pair);
					}
				}
			rs.close();
	    }
		catch (Exception e) {
			System.err.println(DbUtil.getClassName()+"."+
			          Thread.currentThread().getStackTrace()[1].getMethodName()+
			          "  : "+e);
		    }
		finally {
	    	try {
	        	statm.close();
	    	}
	    	catch (Exception e) {
	    	}
	    }
	    return results;

  }
  /**
   * 明細檔交易欄位
   */
  final Vector loadLineItems(){
	    // Shift and supplier id come from value rows 0 and 1, which follows the master column
	    // order given in columnDefs.
	    String shift =(detailValues.size()>0)?
			   ((String[])detailValues.get(0))[1]:"";
		String supplyId =(detailValues.size()>1)?
				   ((String[])detailValues.get(1))[1]:"";
	    Vector results = new Vector();
	    PreparedStatement statm=null;
	    try {
	        statm = conn.prepareStatement(
	    	       "select * "+" from "+detailTableName+" where "+
	    	       "shift=? "+" and supply_id=? order by seq");//sql指令
	        statm.setString(1,shift);
	        statm.setString(2,supplyId);
	        ResultSet rs = statm.executeQuery();
	        while (rs.next()) {
		  	    // Each record becomes seven strings in table-column order; the price is rounded to
		  	    // three decimals.
		  	    int seq = rs.getInt("seq");
		  	    String id = rs.getString("id");
			    String name = rs.getString("name");
			    int qty = rs.getInt("qty");
			    double price = TimeUtil.roundTo(rs.getDouble("price"),3);
			    int amt = rs.getInt("amt");
			    String dot = rs.getString("dot");
		            results.addElement(new String[] {
		    	       TimeUtil.pad(seq,2),
		    	       id,
		    	       name,
		    	       String.valueOf(qty),
		    	       String.valueOf(price),
		    	       String.valueOf(amt),
		    	       dot
		            });

		    }
	        rs.close();
	        //補行
	        for (int seq=1; seq<=20; seq++){
	        	String s = TimeUtil.pad(seq,2);
	        	boolean isAdd = true;
	        	for (int k=0; k<results.size(); k++){
	        		String seqStr = ((String[])results.get(k))[0];
	        		if (s.equals(seqStr)){ 
	        			isAdd = false;
	        			break;
	        		}
	        	}
	        	if(isAdd){
	        		results.addElement(new String[] {s,"","","0","0","0",""});
	        	}
	        }
	        //排序
	        results=DbUtil.sortRows(results,0,SWT.UP,null);
	    }catch (Exception e) {
				System.err.println(
				          DbUtil.getClassName()+"."+
				          Thread.currentThread().getStackTrace()[1].getMethodName()+
				          "  : "+e);
		    }
		finally {
	    	try {
	        	statm.close();
	    	}
	    	catch (Exception e) {
	    	}
	    }
	    return results;

  }
  /**
   * 儲存明細檔
   * @return 1 成功, -1 失敗
   */
  final int saveDetail()  {

      // Returns 1 on success and -1 on failure; updateTotals runs in both cases.
      int result;
      Statement statm = null;
      try {
        statm = conn.createStatement();
        PreparedStatement pstmt = conn.prepareStatement(updateSql);

        // Binds each detailTable value (column 1) to parameter row+1 in fieldDefs order; row
        // indexes of detailTable and fieldDefs must line up.
        for (int col=0; col<detailTable.getItems().length; col++) {
	      String value = detailTable.getItems()[col].getText(1);
          String[] fieldDef = (String[]) fieldDefs.get(col);
          String fieldType = (String) fieldDef[3];
          int scale = Integer.valueOf(fieldDef[5]);

          // The modify_time column always gets the current time, whatever was typed.
          if(fieldDef[1].equals("modify_time")){//編輯時間
        	  value = TimeUtil.getDateTime();
          }
          if (fieldType.startsWith("int")
                  ||fieldType.startsWith("smallint")
                  ||fieldType.startsWith("double")) {
            // Empty numeric input is stored as 0.
            pstmt.setInt(col+1,Integer.valueOf((value.length()==0)?"0":value));
          }
          else if (fieldType.startsWith("numeric")) {
            pstmt.setDouble(col+1,TimeUtil.roundTo(Double.valueOf((value.length()==0)?"0":value),scale));
          }
          else if (fieldType.startsWith("timestamp")){
            // A timestamp of at least 19 characters uses its first 19 with slashes turned into
            // dashes; shorter text is replaced by the current time.
            if (value.length()>= 19) { // 2000/02/01 08:00:00
              pstmt.setTimestamp(col+1,
              	Timestamp.valueOf((value.substring(0,19).substring(0,19)).replace("/","-")));
            }
            else {
              pstmt.setTimestamp(col+1,
            	Timestamp.valueOf((TimeUtil.getDateTime()).replace("/","-")));
            }
          }
          else if (fieldDef[3].startsWith("date")){
            // A date is kept only when it is exactly 10 characters; otherwise today's date is
            // used.
            if (value.length()==10) { // 2000/02/01
              pstmt.setDate(col+1,Date.valueOf((value).replace("/","-")));
            }
            else {
              pstmt.setDate(col+1,Date.valueOf((TimeUtil.getDate()).replace("/","-")));
            }
          }
          else {
            pstmt.setString(col+1,(value.length()==0)?"":value);
          }
      }
      // The key parameters follow the field parameters and use the saved key values in [9], not
      // the edited ones, so a record whose key was edited is still found. Example: 10 fields and 2
      // keys put the keys at parameters 11 and 12.
      for (int k=0; k<keyFields.size(); k++){
    	  String[] recs = (String[]) keyFields.get(k);
          String fieldType = (String) ((String[]) keyFields.get(k))[3];
          int scale = Integer.valueOf(((String[])keyFields.get(k))[5]);
        if (fieldType.startsWith("int")) {
	        pstmt.setInt(detailTable.getItems().length+k+1,
	          Integer.valueOf((String)recs[9]));//還原原鍵值
	      }
	      else if (fieldType.startsWith("numeric")) {
	        pstmt.setDouble(detailTable.getItems().length+k+1,
	          TimeUtil.roundTo(Double.valueOf((String)recs[9]),scale));
	      }
	      else if (fieldType.startsWith("timestamp")){
	        pstmt.setTimestamp(detailTable.getItems().length+k+1,
			  Timestamp.valueOf(((String)recs[9]).replace("/","-")));
	      }
	      else if (fieldType.startsWith("date")){
	        pstmt.setDate(detailTable.getItems().length+k+1,
			  Date.valueOf(((String)recs[9]).replace("/","-")));
	      }
	      else {
	        pstmt.setString(detailTable.getItems().length+k+1,
              (String)recs[9]);
	      }
	}
      pstmt.addBatch();

      // The master update and the line tax update run with auto-commit off; switching it back on
      // commits both.
      conn.setAutoCommit(false);
      pstmt.executeBatch();
      // 明細檔主鍵含稅別: 明細隨主檔稅別
      PreparedStatement lineTax = conn.prepareStatement("update "+detailTableName+" d set tax_fg=h.tax_fg from "+tableName+" h"
          +" where d.shift=h.shift and d.supply_id=h.supply_id and h.shift=? and h.supply_id=?");
      lineTax.setString(1,((String[])keyFields.get(0))[9]);
      lineTax.setString(2,((String[])keyFields.get(1))[9]);
      lineTax.executeUpdate();
      conn.setAutoCommit(true);

      lineTax.close();
      pstmt.close();
      result = 1;
    }
    catch (Exception e) {
      // On any failure the transaction is rolled back and -1 is returned.
      DbUtil.rollback(conn);
      result = -1;
	System.err.println(DbUtil.getClassName()+"."+
	              Thread.currentThread().getStackTrace()[1].getMethodName()+
	              " : "+e);
    }
    finally {
      try {
        statm.close();
      }
      catch (Exception e) {
      }
    }
    updateTotals();//更新彙計
    return result;

  }

  /**
   * 儲存資料
   */
  final boolean saveRecord(Vector rowArray){
    // rowArray holds one key value per key field, in keyFields order; true is returned only when a
    // new record was inserted and then filled in.
    boolean isSave = false;
    Statement statm = null;
    try {
      statm = conn.createStatement();

      // 1. 判斷存在否
      String query = " where ";
      // The existence check quotes every key value as a string literal.
      for (int index=0; index<rowArray.size(); index++) {
        String[] fieldDef = (String[]) keyFields.get(index);
        query += fieldDef[1]+"='"+((String)rowArray.get(index))+"' and ";
      }
      if (query.endsWith("and ")) query = query.substring(0,query.length()-4);

      ResultSet rs = statm.executeQuery("SELECT * FROM "+tableName+" "+query);
      boolean exists = rs.next();
      rs.close();

      // An existing key does nothing further and returns false.
      if (!exists) { // 不存在則新增
        // --- 組成插入句
        String insString = "insert into "+tableName+" (";
        String valString = " values (";
        // The insert sets only the key columns; the follow-up update below fills the supplier
        // name, edit time and operator.
        for (int col=0; col<keyFields.size(); col++) {
          String[] fieldDef = (String[]) keyFields.get(col);
          insString += fieldDef[1]+",";
          valString += "?,";
        }

        if (insString.endsWith(",")) insString=insString.substring(0,insString.length()-1)+")";
        if (valString.endsWith(",")) valString=valString.substring(0,valString.length()-1)+")";

        insString += valString;

        PreparedStatement pstmt = conn.prepareStatement(insString);
        //取得插入主鍵
        String shift = "";
        String supplyId="";
        for (int k=0; k<rowArray.size(); k++) {
          String fieldName = (String) ((String[]) keyFields.get(k))[1];
          String fieldType = (String) ((String[]) keyFields.get(k))[3];
          int scale = Integer.valueOf(((String[])keyFields.get(k))[5]);

          if (fieldType.startsWith("int")) {
            pstmt.setInt(k+1,Integer.valueOf((String)rowArray.get(k)));
          }
          else if (fieldType.startsWith("numeric")) {
            pstmt.setDouble(k+1,TimeUtil.roundTo(Double.valueOf((String)rowArray.get(k)),scale));
          }
          else if (fieldType.startsWith("timestamp")) {
            pstmt.setTimestamp(k+1,Timestamp.valueOf(((String)rowArray.get(k)).replace("/","-")));
          }
          else if (fieldType.startsWith("date")) {
            pstmt.setDate(k+1,Date.valueOf(((String)rowArray.get(k)).replace("/","-")));
          }
          else {
            pstmt.setString(k+1,(String)rowArray.get(k));
          }
          // Shift and supplier id are picked out by column name for the follow-up update.
          if (fieldName.equals("shift")) { // 班別
            shift = ((String)rowArray.get(k));
          }
          else if (fieldName.equals("supply_id")) { // 廠商編號
        	supplyId = ((String)rowArray.get(k));
          }
        }

        pstmt.addBatch(); // 流動查詢

        // The insert is committed on its own before the name update runs.
        conn.setAutoCommit(false);
        pstmt.executeBatch();
        conn.setAutoCommit(true);

        pstmt.close();
        
        //更新廠商名稱
        String supplyName=lookupSupplyName(supplyId);
        String time = TimeUtil.getDateTime();
        String name = AppContext.outputLog.operatorName;
        
        String updateSql ="update "+tableName+" set supply_name=?"+
        		",modify_time='"+time+"',employee_name=?"+
      	           " where shift=?"+
      	           " and supply_id=?";
        PreparedStatement pstmtUpd = conn.prepareStatement(updateSql);
        pstmtUpd.setString(1,supplyName);
        pstmtUpd.setString(2,name);
        pstmtUpd.setString(3,shift);
        pstmtUpd.setString(4,supplyId);
      	pstmtUpd.executeUpdate();
      	pstmtUpd.close();
        isSave = true;
      
      }
    }
    catch (Exception e) {
      // Any failure is rolled back and false is returned.
      DbUtil.rollback(conn);
      System.err.println(DbUtil.getClassName()+"."+
          Thread.currentThread().getStackTrace()[1].getMethodName()+" : "+e);
    }
    finally {
      try {
        statm.close();
      }
      catch (Exception e) {
      }
    }
    return isSave;
  }

  /**
   * 刪除記錄(明細一併處理)
   */
  final boolean deleteRecords(Vector rowArray) {
  	// Each entry of rowArray is a String[] of key values in keyFields order; returns true once
  	// both batches have run.
  	boolean isDelete = false;

  	try {
  	    // --- 組成主檔刪除敘述
  	    String delString = "delete from "+tableName+" where ";
  	    for (int col=0; col<keyFields.size(); col++) {
  	      String[] fieldDef = (String[]) keyFields.get(col);
  	      delString += fieldDef[1]+"=? and ";
  	    }
  	    if (delString.endsWith("and ")) delString=delString.substring(0,delString.length()-4);
  		// --- 組成明細檔刪除敘述
  		String delDetailString = "delete from "+detailTableName+" where shift=? and supply_id=?";

  	    PreparedStatement pstmt = conn.prepareStatement(delString);
  	    PreparedStatement pstmt2= conn.prepareStatement(delDetailString);

  	    // Each record adds one master delete and one line delete to the two batches.
  	    for (int index=0; index<rowArray.size(); index++) { //移除
 	      String shift = "";
	      String supplyId = "";
  	      for (int col=0; col<((String[])rowArray.get(index)).length; col++) {
  	          String fieldName = (String) ((String[]) keyFields.get(col))[1];
  	          String fieldType = (String) ((String[]) keyFields.get(col))[3];
  	          int scale = Integer.valueOf(((String[])keyFields.get(col))[5]);

  	        if (fieldType.startsWith("int")) {
  	          pstmt.setInt(col+1,Integer.valueOf(((String[])rowArray.get(index))[col]));
  	        }
  	        else if (fieldType.startsWith("numeric")) {
  	          pstmt.setDouble(col+1,TimeUtil.roundTo(Double.valueOf(((String[])rowArray.get(index))[col]),scale));
  	        }
  	        else if (fieldType.startsWith("timestamp")){
  	          pstmt.setTimestamp(col+1,
  			Timestamp.valueOf(((String[])rowArray.get(index))[col].replace("/","-")));
  	        }
  	        else if (fieldType.startsWith("date")){
  	          pstmt.setDate(col+1,
  	  		Date.valueOf(((String[])rowArray.get(index))[col].replace("/","-")));
  	        }
  	        else {
  	          pstmt.setString(col+1,((String[])rowArray.get(index))[col]);
  	        }
  	       if (fieldName.equals("shift")) { // 班別
              shift = ((String[])rowArray.get(index))[col];
            }
            else if (fieldName.equals("supply_id")) { // 廠商編號
        	  supplyId = ((String[])rowArray.get(index))[col];
            }
  	    }
  	    pstmt.addBatch(); // 流動查詢
  	    
  	    pstmt2.setString(1,shift);
  	    pstmt2.setString(2,supplyId);//約束條件
  	    pstmt2.addBatch();

  	    }
  	    // Both batches run with auto-commit off, so they commit together when it is switched back
  	    // on, or are rolled back in the catch.
  	    conn.setAutoCommit(false);
  	    pstmt.executeBatch();
  	    pstmt2.executeBatch();
  	    conn.setAutoCommit(true);

  	    pstmt.close();
  	    pstmt2.close();

    	return isDelete=true;
    }
    catch (Exception e) {
      DbUtil.rollback(conn);
      System.err.println(DbUtil.getClassName()+"."+
          Thread.currentThread().getStackTrace()[1].getMethodName()+" : "+e);
    }
    return isDelete;
  }

  /**
   * 載出範圍資料全部
   */
  final Vector loadAllRows() {
    // 建立標頭
    Vector results = new Vector();
    // The first row holds the captions; the data rows follow with every field in fieldDefs order,
    // unlike queryRows, which uses display order, reports progress and seeds key values.
    String[] header = new String[fieldDefs.size()];
  	for (int col=0; col<fieldDefs.size(); col++) {
        header[col]= ((String [])fieldDefs.get(col))[2]; // 取得欄位中文名稱
  	}
    results.addElement(header);

    SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy/MM/dd");
	fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	Statement statm = null;
	try {
		statm = conn.createStatement();
		String restriction = (whereClause.length()==0)?
			" ":" where "+whereClause; // 範圍子句
		String keyClause = " order by ";
		for (int index=0; index<keyFields.size(); index++) {
			String[] fieldDef = (String[]) keyFields.get(index);
			keyClause += fieldDef[1]+",";
		}
	
		if (keyClause.endsWith(",")){
			keyClause=keyClause.substring(0,keyClause.length()-1);
		}
	
		// Uses the same range and key ordering as queryRows.
		ResultSet res =
			statm.executeQuery(
				"select * from " + tableName + restriction + keyClause);
				
		while (res.next()) {
			
			String[] rowValues = new String[fieldDefs.size()];
			for (int col = 0; col < fieldDefs.size(); col++) {
				String[] colDef = (String[]) fieldDefs.get(col);

				int scale = (colDef[5].length()>0)?Integer.valueOf(colDef[5]):0;
				if (colDef[3].startsWith("numeric")) {
					rowValues[col] = TimeUtil.formatNumber(res.getDouble(col+1),scale);
				}
				else if (colDef[3].startsWith("timestamp")) {
					try {
						String dt = fmt.format(res.getTimestamp(col+1));
						rowValues[col] = (dt.length()>=19)?dt.substring(0,19):dt;
					}
					catch (Exception e) {
						rowValues[col] = "";
					}
				}
				else if (colDef[3].equals("date")) {
					try {
						String dt = fmt2.format(res.getDate(col+1));
						rowValues[col] = (dt.length()>=10)?dt.substring(0,10):dt;
					}
					catch (Exception e) {
						rowValues[col] = "";
					}
				}

				else 
					rowValues[col] = DbUtil.readText(res,col+1,encoding);
		}
			results.addElement(rowValues);
	}
		res.close();    
}
catch (Exception e) {
	System.err.println(DbUtil.getClassName()+"."+
	          Thread.currentThread().getStackTrace()[1].getMethodName()+
	          "  : "+e);
    }
finally {
	try {
    	statm.close();
	}
	catch (Exception e) {
	}
}
return results;
  }

  /**
   * 明細檔存檔
   */
  final void saveLine(int aRow){
	 //主檔主鍵
	 String shift = "";
	 String supplyId = "";
	 String taxFg = "";
	 for(int line=0; line<detailTable.getItemCount(); line++){
		 String[] detailField = (String[])fieldDefs.get(line);
		 String name = detailField[1];
		 String value = detailTable.getItems()[line].getText(1);
		 if(name.equals("shift")){ 
			 shift = value;
		 }else if(name.equals("supply_id")){
			 supplyId = value;
		 }else if(name.equals("tax_fg")){
			 taxFg = value;
		 }
	 }
	// aRow selects the line-table row; its column 0 must parse as the integer sequence.
	int seq= Integer.valueOf(lineTable.getItems()[aRow].getText(0));
	PreparedStatement statm = null;
	try {
		// Looks for an existing line by shift, supplier, tax flag and sequence to choose between
		// update and insert.
		statm = conn.prepareStatement(
			"select * from "+detailTableName+" where shift=?"+
			  " and supply_id=? and tax_fg=? and seq=?");
		String insertSql = DbUtil.insertSqlOf(conn,// 產生新增語句
	    		  detailTableName);
		String updateSql = DbUtil.detailUpdateSqlOf(conn,// 產生修改語句
				  this.detailTableName);
		PreparedStatement pstmtIns = conn.prepareStatement(insertSql);
		PreparedStatement pstmtUpd = conn.prepareStatement(updateSql);
		//先查詢是否存在資料
		statm.setString(1,shift);
		statm.setString(2,supplyId);
		statm.setString(3,taxFg);
		statm.setInt(4,seq);
		ResultSet rs = statm.executeQuery();
		if(rs.next()){//存在,直接異動
			int qty=0; double price=0;
			pstmtUpd.setString(1,taxFg);//稅別
			for (int col=1; col<lineTable.getColumnCount(); col++) {
				String value = lineTable.getItems()[aRow].getText(col);
				// Line column col maps to detail definition col+3, which skips the key columns;
				// for example, column 1 (item id) becomes definition 4 in the columnDefs detail
				// order.
				String[] fieldDef = (String[]) detailFieldDefs.get(col+3);//忽略主鍵
				String fieldName = (String) fieldDef[1];
				String fieldType = (String) fieldDef[3];
				int scale = Integer.valueOf(fieldDef[5]);
				//判斷範圍
				if (fieldName.equals("qty")){
					value = (value.length()==0)?"0":value;
					qty = Integer.valueOf(value);
				}else if(fieldName.equals("price")){
					value =(value.length()==0)?"0":value;
					price = TimeUtil.roundTo(Double.valueOf(value),scale);
				}else if (fieldName.equals("amt")){
					// The amount is recomputed from quantity and price with zero decimals,
					// truncated to int, and written back into the table cell.
					double ans = TimeUtil.scale(qty, price, 0);
					value=String.valueOf((int)ans);
					lineTable.getItems()[aRow].setText(col, value);//賦值
				}
				if (fieldType.startsWith("int")
                        ||fieldType.startsWith("smallint")
                        ||fieldType.startsWith("double")) {
					pstmtUpd.setInt(col,
			        Integer.valueOf((value.length()==0)?"0":value));      
			      }
			      else if (fieldType.startsWith("numeric")) {
			        pstmtUpd.setDouble(col,TimeUtil.roundTo(
			          Double.valueOf((value.length()==0)?"0":value),scale));
			      }			      
			      else {
			        pstmtUpd.setString(col,(value.length()==0)?"":value);
			      }			
			}//for
			//條件
			pstmtUpd.setString(lineTable.getColumnCount(),shift);
			pstmtUpd.setString(lineTable.getColumnCount()+1,supplyId);
			pstmtUpd.setString(lineTable.getColumnCount()+2,taxFg);
			pstmtUpd.setInt(lineTable.getColumnCount()+3,seq);
			pstmtUpd.addBatch();			
		}else{//不存在,直接新增
			// On insert, the four key values take parameters 1 to 4 and line column col goes to
			// parameter col+4.
			pstmtIns.setString(1,shift);//主鍵
			pstmtIns.setString(2,supplyId);
			pstmtIns.setString(3,taxFg);
			pstmtIns.setInt(4,seq);
			int qty=0; double price=0;
			for (int col=1; col<lineTable.getColumnCount(); col++) {
				String value = lineTable.getItems()[aRow].getText(col);
				String[] fieldDefdetail = (String[]) detailFieldDefs.get(col+3);// 忽略主鍵
				String fieldName = (String) fieldDefdetail[1];
				String fieldType = (String) fieldDefdetail[3];
				int scale = Integer.valueOf(fieldDefdetail[5]);
				
				//判斷範圍
				if (fieldName.equals("qty")){
					value = (value.length()==0)?"0":value;
					qty = Integer.valueOf(value);
				}else if(fieldName.equals("price")){
					value =(value.length()==0)?"0":value;
					price = TimeUtil.roundTo(Double.valueOf(value),scale);
				}else if (fieldName.equals("amt")){
					// The insert path recomputes the amount for the database but leaves the table
					// cell as it was.
					double ans = TimeUtil.scale(qty, price, 0);
					value=String.valueOf((int)ans);
				}
				
				if (fieldType.startsWith("int")
                    ||fieldType.startsWith("smallint")
                    ||fieldType.startsWith("double")) {
	                pstmtIns.setInt(col+4,
	                    Integer.valueOf((value.length()==0)?"0":value));
	            }
	            else if (fieldType.startsWith("numeric")) {
	                pstmtIns.setDouble(col+4,
	                        TimeUtil.roundTo(Double.valueOf((value.length()==0)?"0":value),scale));
	            }
	            else {
	                pstmtIns.setString(col+4,(value.length()==0)?"":value);
	            }		 
			}
			pstmtIns.addBatch();
		}
		  // Only one of the two statements has a batch entry; both run and commit together.
		  conn.setAutoCommit(false); // 指定由程式異動資料  
		  pstmtIns.executeBatch();        
		  pstmtUpd.executeBatch();
		  conn.setAutoCommit(true); // 恢復自動異動資料

		  pstmtIns.close();
		  pstmtUpd.close();
		  // Passes the first three characters of the shift and the item id; a shift shorter than
		  // three characters makes substring throw and ends in the catch.
		  DbUtil.touch(shift.substring(0,3), lineTable.getItems()[aRow].getText(1));//異動商品
		
	}catch (Exception e) {
		DbUtil.rollback(conn);
		System.err.println(DbUtil.getClassName()+"."+
	          Thread.currentThread().getStackTrace()[1].getMethodName()+
	          "  : "+e);
	    }
	finally {
		try {
	    	statm.close();
		}
		catch (Exception e) {
		}
	}
	// Totals are recomputed even when the save failed.
	updateTotals();
  }
  
  /*
   * 主檔彙計
   */
	private void updateTotals(){
		// Reads the invoice number, keys and tax flag from the value column by field name, then
		// sums amount column 5 of every line, skipping empty cells. Example: 400 and 600 give
		// 1000.
		String shift = "";
		String supplyId="";
		String taxFg = "";
		String invoice ="";
		for (int line = 0; line < this.detailTable.getItemCount(); line++) {
			String[] detailField = (String[]) fieldDefs.get(line);
			String name = detailField[1];
			String value = this.detailTable.getItems()[line].getText(1);
			if(name.equals("invoice")){
				invoice = value;
			}else if (name.equals("shift")) {
				shift = value;
			} else if (name.equals("supply_id")) {
				supplyId = value;
			} else if (name.equals("tax_fg")) {
				taxFg = value;
			}
		}
		int total=0, tax=0;
		for(int i=0; i<lineTable.getItemCount(); i++){
			String amt = lineTable.getItems()[i].getText(5);//金額
			if(amt.length()>0){
				total+=Integer.valueOf(amt);
			}
		}
		//未稅->含稅
		if(taxFg.equals("未稅")){
			total = (int)TimeUtil.scale(total, 1.05, 0);
		}
		// Tax is computed only when the invoice text is exactly 10 characters; otherwise it stays
		// 0.
		if(invoice.length()==10){//有字軌號碼
			tax = (int)TimeUtil.unscale(TimeUtil.scale(total, 0.05, 1), 1.05, 0);
		}
		String time = TimeUtil.getDateTime();
		// Rows 4, 5 and 8 are the total, tax and edit time in the columnDefs master order.
		this.detailTable.getItems()[4].setText(1, String.valueOf(total));//主檔總金額
		this.detailTable.getItems()[5].setText(1, String.valueOf(tax));//主檔稅額
		this.detailTable.getItems()[8].setText(1, time);//主檔編輯時間
		try {
			// Writes the same total, tax and time back to the master record identified by shift
			// and supply_id.
			String sql = 
				"update d_prd_in set "+
				"total_amt=?,total_tax=?"+ // 資料變更時標明更新時間
				",modify_time='"+time+
			    "' where shift=?"+
			    " and supply_id=?";
			PreparedStatement pstmt = conn.prepareStatement(sql);	
			pstmt.setInt(1, total);	
			pstmt.setInt(2, tax);	
			pstmt.setString(3, shift);
			pstmt.setString(4, supplyId);
			pstmt.addBatch();
			conn.setAutoCommit(false);
			pstmt.executeBatch();
			conn.setAutoCommit(true);
			pstmt.close();
			
		}catch (Exception e) {
			DbUtil.rollback(conn);
		      System.err.println(DbUtil.getClassName()+"."+
		          Thread.currentThread().getStackTrace()[1].getMethodName()+
		          "  : "+e);
		    }
	}
	
	/*
	 * 加總 item totals
	 */
	static int sumAmounts(String aStr){
	    // Splits on both "|" and "@", then counts only "key=value" pieces whose key is exactly two
	    // characters and whose value is not empty. Example: "01=30|02=20@x=5" gives 50. A
	    // non-numeric value throws to the caller.
	    if (aStr.length()==0) return 0;
	    int sum = 0;
	    String[] itemStrs = aStr.replace("|","@").split("@");
	    for (int index=0; index<itemStrs.length; index++) {
	      String[] items = itemStrs[index].split("=");
	      if (items.length == 2&& items[0].length()==2&&items[1].length()>0) {
	        sum += Integer.valueOf(items[1]);
	      }
	    }
	    return sum;
	}
	  
	/**
	 * 比對廠商名稱,供即時判斷
	 */
	  final String lookupSupplyName(String aSupplyId){
		 // Returns the supply_name of the first matching supplier, or "" when none matches or the
		 // query fails.
		 String name = "";
		 PreparedStatement statm = null;
		 try{
			statm = conn.prepareStatement(
					"SELECT supply_name FROM d_prd_supply where supply_id=?");
			statm.setString(1,aSupplyId);
			ResultSet rs;
			if((rs=statm.executeQuery()).next()){
				name = rs.getString(1);
			}
			rs.close();
			
		 }catch (Exception e) {
			 System.err.println(DbUtil.getClassName()+"."+
				          Thread.currentThread().getStackTrace()[1].getMethodName()+
				          "  : "+e);
			    }
			finally {
				try {
			    	statm.close();
				}
				catch (Exception e) {
				}
			}
		 return name;
	  
	  }
	  /*
	   * 查詢序號供即時判斷
	   */
	  static String lookupNameById(String aId,String aName){
		 // Queries d_prd_ plus aName only when that table exists, returning the "name" column of
		 // the first row with the given id, or "" otherwise; it uses the application-wide
		 // connection, not this window's.
		 String value = "";
		 PreparedStatement statm = null;
		 try{
			 if(DbUtil.tableExists(AppContext.getConnection(),"d_prd_"+aName)){//資料表存在才查詢
				 statm = AppContext.getConnection().prepareStatement(
						"SELECT * FROM d_prd_"+aName+" where id=?");
				 statm.setString(1,aId);
				 ResultSet rs;
				 if((rs=statm.executeQuery()).next()){
					 value =rs.getString("name");
				 }
				 rs.close(); 
			 }
			 
		 }catch (Exception e) {
			 System.err.println(DbUtil.getClassName()+"."+
				          Thread.currentThread().getStackTrace()[1].getMethodName()+
				          " : "+e);
			    }
			finally {
				try {
			    	statm.close();
				}
				catch (Exception e) {
				}
			}
		 return value;
	  
	  }


  /**
   * Returns the value last stored by setSharedText, "" initially.
   */
  public static String getSharedText() {
    return sharedText;
  }

  /**
   * 設定共用字串
   */
  public static void setSharedText(String aText) {
    sharedText = aText;
  }

  /**
   * 指定顯示於標題列的欄位名稱
   */
  private static String[] columnDefs(String aTable){
    // Column order matters: the master list fixes the row positions that reloadDetail,
    // loadLineItems and updateTotals use (0 shift, 1 supplier, 4 total, 5 tax, 8 edit time), and
    // the detail list fixes the col+3 mapping in saveLine. Any name other than d_prd_in gets the
    // detail list.
    String[] items;
    if(aTable.equals("d_prd_in")){
    	items = new String[]{
    	   "班別#shift",
    	   "廠商編號#d_prd_supply",
    	   "廠商名稱",
    	   "稅別#tax_fg",
    	   "總金額",
    	   "稅額",
    	   "發票號碼(u)",
    	   "註記",
    	   "編輯時間",
    	   "登錄者"
    	};
    }else{
    	items = new String[]{
    	   "班別",
         	   "廠商編號",
         	   "稅別",
         	   "序",
         	   "商品編號",
         	   "名稱",
         	   "數量",
         	   "單價",
         	   "金額",
         	   "島倉"
         	};    	
    }
    return items;
    
  }

}
