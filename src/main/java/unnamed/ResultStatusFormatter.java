/*
 * Builds the status string with resultStatus, memo and result fields. statusText feeds it values
 * derived from the fixed code 6001 through PayUtils2, with an empty result.
 */
package unnamed;

/**
 * 状态结果格式化
 */
public abstract class ResultStatusFormatter {
    public static String lastMemo;
    public static boolean loggingEnabled;

    /**
     * 获取当前状态描述
     */
    public static String statusText() {
        // The code is converted to an internal code, then back to a status, and the message is
        // looked up from the internal code.
        int internalCode = PayUtils2.toInternalCode(6001);
        int resultStatus = PayUtils2.fromInternalCode(internalCode);
        String memo = PayUtils2.getResultMessage(internalCode);
        return formatStatus(resultStatus, memo, "");
    }

    /**
     * 格式化状态信息
     */
    public static String formatStatus(int resultStatus, String memo, String result) {
        // Status 5, memo ok and an empty result give resultStatus={5};memo={ok};result={}.
        return StringUtils.appendTwoStringsAndGet(new StringBuilder("resultStatus={").append(resultStatus)
                .append("};memo={").append(memo).append("};result={"), result, "}");
    }
}
