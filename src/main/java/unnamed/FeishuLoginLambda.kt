/*
 * Asks ChannelBindManager to refresh the Feishu binding status without opening anything
 * automatically when a binding is found.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FeishuLoginLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChannelBindManager.refreshStatus(
            platform = Platform.FEISHU,
            autoOpenOnBind = false
        )
    }
}
