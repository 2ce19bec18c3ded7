package invoice;

/**
 * 目前登入的操作員 (OperatorCheckJob 驗證後設定).
 */
public final class OperatorSession {
    public static OperatorSession current = new OperatorSession("", "");

    private final String operatorId;
    private final String level;

    OperatorSession(String operatorId, String level) {
        this.operatorId = operatorId;
        this.level = level;
    }

    public String getOperatorId() {
        return operatorId;
    }

    // 操作等級 A, B, C
    public String getLevel() {
        return level;
    }

    public boolean isLoggedIn() {
        return operatorId.length() > 0;
    }
}
