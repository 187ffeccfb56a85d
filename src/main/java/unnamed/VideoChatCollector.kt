package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow

internal fun collectVideoChatBlock(
    chatModelFragment: GenVideoFragment2,
    action: ChatAction, // 绘图回话操作
): suspend CoroutineScope.() -> Unit = {
    val qz = chatModelFragment.sessionManager
    val content: GenVideoChatContent = (action as ReUploadImages).content
    // The submit job sends its progress events into the flow; the page handles each one.
    channelFlow<Any?> { VideoSessionSubmitJob(content, qz).run(this) }
        .collect(EventDispatcher(chatModelFragment, 1))
}
