/*
 * Runs queryBound under the platform's own mutex. WECHAT uses wechatMutex and every other value
 * uses feishuMutex, so two calls for the same platform here run one at a time.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun switchPlatform(platform: Platform) {
    val mutex = if (platform == Platform.WECHAT) {
        ChannelBindManager.wechatMutex
    } else {
        ChannelBindManager.feishuMutex
    }
    mutex.withLock {
        ChannelBindManager.queryBound(ChannelBindManager, platform)
    }
}
