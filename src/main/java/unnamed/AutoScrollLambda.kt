/*
 * Runs as a suspend lambda that keeps nudging the fragment's list until the scope stops being
 * active; a missing binding or list only skips that step.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

/** 作用域活跃期间，每 16 ms 向 recyclerView 滚动 2px。 */
internal class AutoScrollLambda(
    val fragment: GuideThreeFragmentDelegate,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (CoroutineScopes.isScopeActive(scope)) {
            Coroutines.delay(16L)
            (fragment.binding?.recyclerView as RecyclerView?)?.scrollBy(0, 2)
        }
    }
}
