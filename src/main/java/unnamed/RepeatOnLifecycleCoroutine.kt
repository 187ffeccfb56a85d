/*
 * repeatOnLifecycle starts RepeatBlock each time the owner reaches CREATED, cancels it when the
 * owner falls below that state, and returns once the owner is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** 生命周期至少处于 CREATED 时重复执行收集。 */
class RepeatOnLifecycleCoroutine(
    private val owner: LifecycleOwner,
    private val block: UiModelHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(
            Lifecycle.State.CREATED,
            RepeatBlock(block)
        )
    }

}
