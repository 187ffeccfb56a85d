package unnamed

import androidx.fragment.app.Fragment
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel

/**
 * Where the video tab was opened from, for the send analytics: the pending entry the home page
 * leaves ([GenVideoFragment2.pendingPrompt]); null when the tab was opened directly.
 */
val GenVideoFragment2.Companion.source: String? get() = pendingPrompt

/**
 * Sends [content] for generation with its [models] (their points, [points], already checked): the
 * same submit the page's retry runs ([ChatContentCollectLambda]), whose progress events reach the
 * page.
 */
suspend fun GenVideoFragment2.sendVideoTask(models: List<VideoModel>, content: GenVideoChatContent, points: Long) =
    ChatContentCollectLambda(this, content, false).invoke()

/** Shows the PPT task [taskId] of kind [type] (see [PptTypeUtils.parseType]) on its own page. */
fun ClawPptHelper.Companion.showTips(fragment: Fragment, type: String, taskId: String) {
    val context = fragment.context ?: return
    SlidesChatLauncher.openChatByEntry(context, taskId, type)
}

/** The video page's event collector ([EventDispatcher], by kind) under the name some of its lambdas use. */
typealias OwnerFlowCollector = EventDispatcher
