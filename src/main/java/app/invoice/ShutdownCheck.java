/*
 * Returns at once from run, whether or not the stopped flag is set, with no other effect.
 */
package app.invoice;

//----------------------------------------------------------------
// 背景執行緒: 目前僅檢查停止旗標.
//----------------------------------------------------------------
final class ShutdownCheck implements Runnable
{
    ShutdownCheck(AppContext outer){
    }

    public final void run()
    {
        if (AppContext.outputLog.stopped!=0) return;
    }
}
