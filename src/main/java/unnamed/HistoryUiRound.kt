/*
 * Holds one history entry's display data; isSelected and isChecked are mutable and default to
 * false.
 */
package unnamed

data class HistoryUiRound(
    val sessionId: String,
    val requestId: String,
    val messageId: String,
    val text: String,
    val time: Long,
    val fileType: Int,
    val modelIcons: List<HistoryModelIcon>,
    var isSelected: Boolean = false,
    var isChecked: Boolean = false,
)
