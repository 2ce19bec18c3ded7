package app.entryform;

/**
 * "編號 名稱" 拆成 {編號, 名稱}.
 */
final class SplitHelper {
    private SplitHelper() {
    }

    static String[] split(String text) {
        String[] parts = text.trim().split("\\s+", 2);
        return new String[] {parts[0], parts.length > 1 ? parts[1] : ""};
    }
}
