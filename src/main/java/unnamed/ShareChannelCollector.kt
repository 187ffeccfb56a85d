/*
 * Watches a stream of playing flags and keeps the previous value in the shared wasPlaying ref. On
 * each change from false to true, it launches two StartSessionTask jobs in
 * ChannelBindManager.scope, one for Platform.WECHAT and one for Platform.FEISHU. Each launch
 * returns at once, so neither job waits for the other. A repeated true, or any false, only updates
 * the ref.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ShareChannelCollector(
        private val wasPlaying: Ref.BooleanRef,
) : FlowCollector {

        override suspend fun emit(value: Any?) {
                val playing: Boolean = value as Boolean
                val shouldSync: Boolean = playing && !wasPlaying.element
                wasPlaying.element = playing
                if (!shouldSync) {
                        return
                }
                CoroutineLauncherKt.`launch$default`(
                        ChannelBindManager.scope,
                        null,
                        null,
                        StartSessionTask(Platform.WECHAT, null),
                        3
                )
                CoroutineLauncherKt.`launch$default`(
                                ChannelBindManager.scope,
                                null,
                                null,
                        StartSessionTask(Platform.FEISHU, null),
                        3
                )
        }
}
