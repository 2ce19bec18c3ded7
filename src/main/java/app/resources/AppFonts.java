package app.resources;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

//----------------------------------------------------------------
// 依字型大小快取的共用字型.
//----------------------------------------------------------------
public final class AppFonts
{
    /**
     * Static, so every instance shares the cache; fonts are never disposed and HashMap needs calls
     * from one thread.
     */
    private static final HashMap<Integer, Font> cache = new HashMap<>();

    public static Font font(int size)
    {
        return cache.computeIfAbsent(size, s -> new Font(Display.getDefault(), "微軟正黑體", s, SWT.NORMAL));
    }

    public Font get(int size)
    {
        return font(size);
    }
}
