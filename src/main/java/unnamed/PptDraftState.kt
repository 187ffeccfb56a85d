package unnamed

import android.text.Spanned
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * State of a PPT generation task; two states are equal when both have the same non-zero [taskId].
 */
class PptDraftState() {
    var outline: PptOutline? = null
    var taskEntity: PptTaskEntity? = null
    var conversation: ChatTaskSession? = null
    var pendingRequest: SlidesHandoff? = null
    var exportTask: SlidesExportTask? = null
    var createParams: PptCreateParams? = null
    var elapsedTime: Long = 0
    var renderedText: Spanned? = null
    var streaming: Boolean = false
    var finished: Boolean = false
    var progress: Int = 0
    var retryCount: Int = 0
    var count: Int = 0
    var lastUpdateTime: Long = 0
    var taskId: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var mode: Int = 0
    var totalPages: Int = 0
    var template: PptTemplate? = null
    var pageIndex: Int = 0
    var title: String = ""
    var content: String = ""
    var answer: String = ""
    var topic: String = ""
    var style: String = ""
    var subject: String = ""
    var theme: String = ""
    var scenario: String = ""
    var audience: String = ""
    var language: String = ""
    var pageTitle: String = ""
    var tag: String = ""
    var notes: String = ""
    var summary: String = ""
    var visible: Boolean = true
    var pendingState: Int = 3
    var source: String = ""
    var sourceUrl: String = ""
    /**
     * This is set when the object is built, not when the task starts.
     */
    var createdAt: Long = System.currentTimeMillis()
    /**
     * tips and chips are fixed lists changed in place, while pages can be replaced.
     */
    val tips: ArrayList<String> = arrayListOf()
    var pages: ArrayList<String> = arrayListOf()
    var extras: Map<String, Any> = emptyMap()
    val chips: ArrayList<String> = arrayListOf()
    var autoSave: Boolean = true
    var expanded: Boolean = true
    var prompt: String = ""

    /**
     * Returns an empty string, not null, when no template is set; templateType likewise returns 0.
     */
    fun templateTitle(): String = template?.title ?: ""

    fun templateCode(): String = template?.code ?: ""

    fun isDefaultMode(): Boolean = mode == 0

    fun templateType(): Int = template?.type ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PptDraftState) return false
        // States with taskId 0 equal only themselves. For example, two states with taskId 0
        // differ, while two with taskId 42 match whatever their other fields hold.
        if (taskId != 0L && other.taskId != 0L) {
            return taskId == other.taskId
        }
        return false
    }

    /**
     * The identity hash for taskId 0 keeps hashCode consistent with the identity-only equality
     * above.
     */
    override fun hashCode(): Int =
        if (taskId == 0L) System.identityHashCode(this) else taskId.hashCode()
}
