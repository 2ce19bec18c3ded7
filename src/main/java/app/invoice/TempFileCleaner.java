/*
 * Deletes the files ending in ".xpdf" or ".url" from the top level of outputLog.dataDir in one
 * pass, then returns. Names are collected first and deleted afterwards, and subdirectories are
 * neither touched nor searched.
 */
package app.invoice;

import java.io.File;
import java.util.Vector;

//----------------------------------------------------------------
// 將資料目錄中的暫存檔(*.xpdf, *.url)刪除.
//----------------------------------------------------------------
final class TempFileCleaner implements Runnable
{
    TempFileCleaner(AppContext outer){
    }

    public final void run(){
        Vector v=new Vector();
        int i;

        //-----------------------------------------
        // 取得暫存檔案清單(*.xpdf, *.url)
        //-----------------------------------------
        File dir=new File(AppContext.outputLog.dataDir);
        // listFiles gives the directory's direct entries only.
        File f[]=dir.listFiles();
        for (i=0;i<f.length;i++) {
            // The match is done on the full path string, case-sensitively.
            if (!f[i].isDirectory() &&
                (f[i].toString().endsWith(".xpdf") ||
                f[i].toString().endsWith(".url"))) {
                v.add(f[i].toString());
            }
        }

        //-----------------------------------------
        // 依序刪除檔案.
        //-----------------------------------------
        for (i=0;i<v.size();i++) {
            File fd=new File((String)v.get(i));
            // Each file is checked again before deleting; a failed delete is not reported.
            if (fd.getAbsoluteFile().exists()) {
                fd.delete();
            }
        }
    } // Runable
} // Class TempFileCleaner
