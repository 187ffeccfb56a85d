/*
 * A no-argument callback that runs one of three actions, chosen by type, which the secondary
 * constructor used sets. The private fields change meaning with type. For type 2, holder holds the
 * PPT type, templateList the fragment and content the task id. For type 1, invoke schedules a
 * type-0 copy of itself via runAfterDelay. For type 0, invoke tracks a user_send event per model
 * and launches sendVideoTask.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel
import kotlinx.coroutines.launch

internal class GenVideoChatAction private constructor(
    private val holder: Any,
    private val time: Long,
    private val templateList: Any,
    private val content: Any,
    private val type: Int
): () -> Unit {

    /**
     * The arguments go into swapped slots: pptType into holder, the fragment into templateList,
     * taskId into content.
     */
    constructor(pptFragment: AiPptChatFragment, time: Long, pptType: String, taskId: String) :
        this(pptType, time, pptFragment, taskId, 2)

    constructor(fragment: GenVideoFragment2, time: Long, models: ArrayList<VideoModel>, content: GenVideoChatContent) :
        this(fragment, time, models, content, 1)

    constructor(models: List<VideoModel>, fragment: GenVideoFragment2, content: GenVideoChatContent, time: Long) :
        this(fragment, time, models, content, 0)

    override fun invoke() {
        when(this.type) {
            2 -> {
                val tipsFragment = (this.templateList as AiPptChatFragment).getFragment()
                val newHolder = holder as String
                val content = (content as String)
                // The tips are shown only after ClawPptHelper's login check passes for this time
                // and the "ppt" scene.
                ClawPptHelper.requireLoginThen(tipsFragment, time, "ppt") {
                    ClawPptHelper.showTips(
                        fragment = tipsFragment,
                        type = newHolder,
                        taskId = content,
                    )
                }
            }

            1 -> {
                val fragment = holder as GenVideoFragment2
                val models = templateList as List<VideoModel>
                val content = content as GenVideoChatContent
                // Builds the same arguments as type 0, so after the delay the send branch runs.
                fragment.runAfterDelay(time, GenVideoChatAction(models, fragment, content, time))
            }

            0 -> {
                // A null GenVideoFragment2.source is reported as "tab".
                val source = GenVideoFragment2.source ?:"tab"
                val models = templateList as List<VideoModel>
                // One event per selected model, each with that model's name as module.
                models.forEach{
                    Analytics.trackEvent("user_send", mapOf("type" to "AIvideos" , "module" to it.name, "source" to source), 1)
                }
                val fragment = holder as GenVideoFragment2
                val chatContent = content as GenVideoChatContent
                // The send runs in the fragment's accountTaskScope, not on the caller's stack.
                fragment.accountTaskScope.launch {
                    fragment.sendVideoTask(models, chatContent, time)
                }
            }
        }
    }
}
