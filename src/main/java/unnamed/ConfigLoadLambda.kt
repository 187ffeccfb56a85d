/*
 * Combines the WeChat and Feishu binding states into pairs and hands each pair to a
 * StateFlowCollector3 for the chat panel.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class ConfigLoadLambda(private val owner: ChatPanel) {

    suspend fun invoke(scope: CoroutineScope) {
        val collector = StateFlowCollector3(owner, 2)
        combine(ChannelBindManager.wechatState, ChannelBindManager.feishuState) { wechat, feishu -> wechat to feishu }
            .collect(collector)
    }
}
