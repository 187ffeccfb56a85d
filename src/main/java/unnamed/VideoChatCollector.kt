package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

internal fun collectVideoChatBlock(
    chatModelFragment: GenVideoFragment2,
    action: ChatAction, // 绘图回话操作
): suspend TaskScope.() -> Unit = {
    val qz = chatModelFragment.sessionManager
    val content: GenVideoChatContent = (action as ReUploadImages).content
    CoroutineLauncher.flow(VideoSessionSubmitJob(content, qz, null))
        .collect(ContentsCollector(chatModelFragment, 1))
}
