package app.invoice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.List;

import org.eclipse.swt.widgets.ProgressBar;

/**
 * 檔案匯入: 檔案的每一行存入 d_import; stream 為匯入記錄檔.
 */
final class FileImporter {
  PrintStream stream;

  FileImporter(File log) throws Exception {
    stream = new PrintStream(new FileOutputStream(log, true), true, "UTF-8");
  }

  /**
   * 將資料夾 source 中的 files 逐檔匯入為第 id 批, 進度列隨檔案前進
   */
  static void importFiles(String source, int id, String[] files, ProgressBar bar) {
    for (int f=0; f<files.length; f++) {
      try (PreparedStatement stmt = AppContext.getConnection().prepareStatement(
          "insert into d_import (batch_id,file_name,line_no,content) values (?,?,?,?)")) {
        List<String> lines = Files.readAllLines(new File(source, files[f]).toPath());
        for (int n=0; n<lines.size(); n++) {
          stmt.setInt(1, id);
          stmt.setString(2, files[f]);
          stmt.setInt(3, n + 1);
          stmt.setString(4, lines.get(n));
          stmt.addBatch();
        }
        stmt.executeBatch();
        AppContext.outputLog.append("匯入 " + files[f] + " : " + lines.size() + " 筆");
      }
      catch (Exception e) {
        AppContext.outputLog.append("匯入 " + files[f] + " 失敗 : " + e);
      }
      bar.setSelection(1 + 99 * (f + 1) / files.length);
    }
  }
}
