/*
 * Starts QR binding under a per-platform mutex; any non-WeChat platform takes the Feishu lock.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun startBind(type: Platform) {
    val mutex = if (type == Platform.WECHAT) ChannelBindManager.wechatMutex else ChannelBindManager.feishuMutex
    mutex.withLock {
        ChannelBindManager.startQrAuthPlatform(type)
    }
}
