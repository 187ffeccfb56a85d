/*
 * Holds one chat answer row as immutable values: ids, model, answer and think text, status, search
 * flag, references, rating, praise and creation time.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncDialogListResult

data class ChatAnswerRow(
        val localId: Long,
        val requestId: String,
        val model: String,
        val text: String,
        val think: String,
        val status: String,
        val webSearch: Boolean,
        val artifactType: String,
        val rating: SyncDialogListResult.DialogRating?,
        val searchReferences: List<*>,
        val praise: Int,
        val createTime: Long
)
