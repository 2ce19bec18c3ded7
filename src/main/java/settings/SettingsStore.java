package settings;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

//----------------------------------------------------------------
// 程式設定: 預設讀取 classpath 的 station.properties,
// 系統屬性 settings 指定其他設定檔.
//----------------------------------------------------------------
public final class SettingsStore
{
    private final Properties values = new Properties();

    public SettingsStore()
    {
        String path = System.getProperty("settings");
        try (InputStream in = (path != null) ? new FileInputStream(path)
                : SettingsStore.class.getResourceAsStream("/station.properties")) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            System.err.println("SettingsStore : " + e);
        }
    }

    // 設定值, 未設定時為空字串
    public String get(String key)
    {
        return values.getProperty(key, "").trim();
    }
}
