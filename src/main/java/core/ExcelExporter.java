package core;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Shell;

import app.invoice.AppContext;
import ui.table2.Dialogs;

/**
 * 將資料列 (第一列為標題) 轉成資料目錄中的 excel(.xls) 檔.
 */
public final class ExcelExporter {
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
