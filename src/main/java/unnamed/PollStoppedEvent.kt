package unnamed

/**
 * 轮询停止事件数据类。
 * 当PPT生成任务的轮询停止时触发。
 *
 * @param pptId PPT生成任务的ID
 * @param message 结果信息
 * @param failed 是否失败
 * @param network 是否由网络错误导致
 */
data class PollStoppedEvent(
    val pptId: String,
    val message: String,
    val failed: Boolean,
    val network: Boolean
) : ActionSink() {
    /**
     * Defaults to a stop that did not fail, with an empty message.
     */
    constructor(pptId: String) : this(pptId, "", false, false)

    /**
     * Uses the same four fields equals compares, so equal events always hash alike.
     */
    override fun hashCode(): Int {
        var result = pptId.hashCode()
        result = result * 31 + failed.hashCode()
        result = result * 31 + message.hashCode()
        return result * 31 + network.hashCode()
    }

    override fun toString(): String =
        "PollStopped(pptId=$pptId, failed=$failed, message=$message, network=$network)"
}
