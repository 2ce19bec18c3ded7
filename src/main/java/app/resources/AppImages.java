package app.resources;

import java.util.HashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

//----------------------------------------------------------------
// 依名稱快取的按鈕圖示; 圖檔未隨程式提供, 每個名稱是一張空白圖.
//----------------------------------------------------------------
public final class AppImages
{
    private static final HashMap<String, Image> cache = new HashMap<>();

    public static Image get(String name)
    {
        return cache.computeIfAbsent(name, n -> new Image(Display.getDefault(), 16, 16));
    }
}
