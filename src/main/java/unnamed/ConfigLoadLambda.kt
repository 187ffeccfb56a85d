package unnamed

import kotlinx.coroutines.CoroutineScope

class ConfigLoadLambda(private val owner: ChatPanel) {

    suspend fun invoke(scope: CoroutineScope) {
        // Merges the WeChat and Feishu bind states, in that order, and collects the result into
        // the panel.
        val mergeBlock = StateMergeLambda(0, null)
        val collector = StateFlowCollector3(owner, 2)
        val sources = arrayOf(
            ChannelBindManager.wechatStateHolder,
            ChannelBindManager.feishuStateHolder
        )
        ParcelUtils.runCoroutine(
            NullProviderLambda,
            CombineTransformLambda(mergeBlock, null, 4),
            collector,
            sources
        )
    }
}
