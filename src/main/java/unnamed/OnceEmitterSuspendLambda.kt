/*
 * Emits OnceEvent to the view model's effect channel only on the first call that shares this flag;
 * later calls do nothing.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun OnceEmitterSuspendLambda(emitted: Ref.BooleanRef, owner: ClawChatViewModel) {
    if (!emitted.element) {
        emitted.element = true
        owner.effectChannel.emit(OnceEvent.INSTANCE)
    }
}
