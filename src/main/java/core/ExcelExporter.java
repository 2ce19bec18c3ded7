package core;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import app.invoice.AppContext;
import ui.table2.Dialogs;

/**
 * 將資料列 (第一列為標題) 轉成資料目錄中的 excel(.xls) 檔.
 */
public final class ExcelExporter {
    /**
     * 表格的內容, 標題取自欄位描述的 [2]
     */
    public static File export(Shell shell, Connection conn, String tableName, Vector columnInfo, Table table) {
        Vector rows = new Vector();
        String[] titles = new String[columnInfo.size()];
        for (int c = 0; c < titles.length; c++) {
            titles[c] = ((String[]) columnInfo.get(c))[2];
        }
        rows.addElement(titles);
        for (int r = 0; r < table.getItemCount(); r++) {
            String[] row = new String[titles.length];
            for (int c = 0; c < row.length; c++) {
                row[c] = table.getItem(r).getText(c);
            }
            rows.addElement(row);
        }
        return export(shell, tableName, rows);
    }

    public static File export(Shell shell, String name, Vector rows) {
        File file = new File(AppContext.outputLog.dataDir, name + ".xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = book.createSheet(name);
            for (int r = 0; r < rows.size(); r++) {
                HSSFRow row = sheet.createRow(r);
                String[] values = (String[]) rows.get(r);
                for (int c = 0; c < values.length; c++) {
                    row.createCell(c).setCellValue(values[c] == null ? "" : values[c]);
                }
            }
            book.write(out);
            Dialogs.showMessage(shell, "轉檔完成 : " + file.getAbsolutePath(), false);
        }
        catch (Exception e) {
            Dialogs.showMessage(shell, "轉檔失敗 : " + e, true);
        }
        return file;
    }
}
