package app.invoice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

//----------------------------------------------------------------
// 時間、數值格式及連線檢查的共用函式.
//----------------------------------------------------------------
public final class TimeUtil
{
    private TimeUtil() {}

    private static String now(String pattern)
    {
        // A new formatter on each call, because SimpleDateFormat cannot be shared between threads.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // yyyy/MM/dd HH:mm:ss
    public static String getDateTime() { return now("yyyy/MM/dd HH:mm:ss"); }

    // yyyy/MM/dd
    public static String getDate() { return now("yyyy/MM/dd"); }

    // HH:mm:ss
    public static String getTime() { return now("HH:mm:ss"); }

    // 四捨五入到 digits 位小數
    public static double roundTo(double value, int digits)
    {
        // Double.toString keeps the short decimal form: 2.675 rounds to 2.68, while new
        // BigDecimal(2.675) would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    // 固定 digits 位小數的字串
    public static String formatNumber(double value, int digits)
    {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    // a*b 四捨五入
    public static double scale(double a, double b, int digits)
    {
        return roundTo(new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue(), digits);
    }

    // a/b 四捨五入
    public static double unscale(double a, double b, int digits)
    {
        // b of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), digits, RoundingMode.HALF_UP).doubleValue();
    }

    // 前補零
    public static String pad(int value, int width)
    {
        // Example: pad(7, 3) gives "007"; longer values are not cut, so pad(1234, 3) gives "1234".
        return String.format("%0" + width + "d", value);
    }

    public static boolean isInteger(String text)
    {
        try { Integer.parseInt(text); return true; } catch (Exception e) { return false; }
    }

    public static boolean isDouble(String text)
    {
        try { Double.parseDouble(text); return true; } catch (Exception e) { return false; }
    }

    public static void sleep(int seconds)
    {
        // The long multiply avoids int overflow; an interrupt just ends the sleep early.
        try { Thread.sleep(seconds * 1000L); } catch (Exception e) {}
    }

    // 兩個 yyyy/MM/dd 日期相差的天數 (first - second)
    public static int dayDifference(String first, String second)
    {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            // Rounding absorbs the 23 or 25 hour days at daylight saving changes. An unparsable
            // date gives Integer.MAX_VALUE.
            return (int) Math.round((fmt.parse(first).getTime() - fmt.parse(second).getTime()) / 86400000.0);
        }
        catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    // 連線是否仍可使用
    public static boolean isAlive(Connection conn)
    {
        // Any failure, including a null connection, reports false.
        try (Statement stmt = conn.createStatement()) {
            stmt.execute("select 1");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
