/*
 * A chat list item pairing a PPT draft state with its outline, the outline's streaming, full and
 * failed flags, an upload error and creation parameters.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline

data class AiReply(
    override val content: PptDraftState,
    val outline: PptOutline? = null,
    val isOutlineStreaming: Boolean = false,
    val isOutlineFull: Boolean = false,
    val isOutlineFailed: Boolean = false,
    val uploadErrorMessage: String? = null,
    val createParams: PptCreateParams? = null,
    val revision: Long = 0,
) : PptListItem() {
    override fun provide(): PptDraftState = content

    /** The outline flags under the names the chat adapter reads. */
    val outlineFailed: Boolean get() = isOutlineFailed
    val outlineFull: Boolean get() = isOutlineFull
}
