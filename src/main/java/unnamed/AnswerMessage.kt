package unnamed

import com.solrodor.kmzs.bean.SyncDialogListResult

/**
 * One model's answer in a stored round, with its rating, web references and praise state.
 */
data class AnswerMessage(
    val id: Long,
    val messageId: String,
    val model: String,
    val text: String,
    val think: String,
    val status: String,
    val webSearch: Boolean,
    val artifactType: String,
    val rating: SyncDialogListResult.DialogRating?,
    val refs: List<SyncDialogListResult.SearchReference>,
    val praise: Int,
    val createTime: Long
)
