package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

/** 获取 chatContent 对应的 flow 并交给 ChatFlowCollector 收集。 */
class ChatContentCollectLambda(
    private val owner: GenVideoFragment2,
    private val chatContent: GenVideoChatContent,
    private val enabled: Boolean,
) {
    suspend fun invoke(): Unit {
        val manager = owner.sessionManager
        // runSuspending's result must be a Flow2; the collector receives enabled and the fixed
        // argument 1.
        val flow = CoroutineLauncher.runSuspending(VideoSubmitLambda(chatContent, manager, null)) as Flow2
        flow.collect(ChatFlowCollector(owner, enabled, 1))
    }
}
