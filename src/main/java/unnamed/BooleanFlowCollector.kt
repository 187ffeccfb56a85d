/*
 * Acts only on a rising edge in a stream of playing flags: the current value is true and the
 * previous one, kept in the shared wasPlaying ref, was false. Example: false, true, true, false,
 * true gives two edges. On an edge it launches JobCancelCoroutine(2, null) in
 * ClawAgentManager.scope, but only for a logged-in user. The edge is recorded either way.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowCollector(private val wasPlaying: Ref.BooleanRef) : FlowCollector {
        override suspend fun emit(value: Any?) {
                val playing: Boolean = value as Boolean
                val shouldSync: Boolean = playing && !wasPlaying.element
                wasPlaying.element = playing
                if (!shouldSync) {
                        return
                }
                if (!AccountManager.isUserLoggedIn()) {
                        return
                }
                CoroutineLauncherKt.`launch$default`(
                                ClawAgentManager.scope,
                                null,
                                null,
                                JobCancelCoroutine(2, null),
                                3
                        )
        }
}
