package app.invoice;

//----------------------------------------------------------------
// 字串填充及作業系統名稱.
//----------------------------------------------------------------
public final class PadUtil
{
    private PadUtil() {}

    public static String repeat(String text, int count)
    {
        return text.repeat(Math.max(0, count));
    }

    // 小寫的作業系統名稱
    public static String getOsName()
    {
        return System.getProperty("os.name").toLowerCase();
    }
}
