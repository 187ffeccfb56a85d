package unnamed

import com.solrodor.kmzs.bean.SyncDialogListResult

/**
 * The user's side of a stored round: the row id, the text and what was attached to it.
 */
data class RoundUserMessage(
    val recordId: Long,
    val requestId: String,
    val text: String,
    val images: List<String>,
    val files: List<SyncDialogListResult.DialogFile>,
    val attachments: List<SyncDialogListResult.DialogFile>,
    val models: List<String>,
    val hasMedia: Boolean,
    val createTime: Long
)
