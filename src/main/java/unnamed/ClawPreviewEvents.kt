package unnamed

import android.content.Intent
import androidx.appcompat.widget.LinearLayoutCompat
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.business.mine.asset.UserAssetAllActivity

/** Open the user's works (the task's output lands there). */
object TaskEvents {
    val instance: TaskEvents get() = this
}

/** Open one artifact of the task by its link. */
data class TaskEventList(val artifact: String)

/** Open a web link the timeline shows. */
data class TaskEventListItem(val url: String)

/**
 * Renders the claw SSE preview's timeline into [container] (FlowDispatcher kind 14): the thinking
 * state shows while [showThinking] (the turn has no completed hint yet) and web links go to
 * [onOpenUrl]. The preview keeps no expand state, so tool and thinking rows do not toggle. The
 * timeline has no works or artifact rows, so [onOpenWorks] and [onOpenArtifact] are only the
 * preview's handlers for them.
 */
@Suppress("UNUSED_PARAMETER")
fun ClawTimelineViews.renderTimelineItems(
    container: LinearLayoutCompat,
    items: List<ClawTimelineItem>,
    showThinking: Boolean,
    onOpenWorks: (List<String>) -> Unit,
    onOpenArtifact: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    render(
        container = container,
        items = items,
        streaming = showThinking,
        onToggleTool = {},
        onToggleThink = {},
        onOpenWebUrls = onOpenUrl,
    )
}

/** The preview page's handling of a timeline tap: links open in the browser, works in the asset list. */
fun ViewBindingPage.handleEvent(event: Any) {
    when (event) {
        is TaskEventListItem -> activity.openUrl(event.url)
        is TaskEventList -> activity.openUrl(event.artifact)
        TaskEvents -> activity.startActivity(Intent(activity, UserAssetAllActivity::class.java))
    }
}
