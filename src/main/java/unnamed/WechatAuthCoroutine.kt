/*
 * Invoked in a coroutine, it starts a first-time WeChat channel bind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class WechatAuthCoroutine : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		ChannelBindManager.bindChannel(Platform.WECHAT, isReBind = false)
	}
}
