/*
 * Dispatches a one-argument callback by kind. Kind 0 closes the owner's activity; the other kinds
 * take a string key and toggle an expanded flag on the matching timeline items. The state is
 * updated in a compare-and-set loop, so if another update lands between the read and the write,
 * the toggle is redone on the fresh items.
 */
package unnamed

import android.view.View
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ListItemSelectHandler(val owner: ViewBindingPage, val kind: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The argument is only cast; anything that is not a View throws
                // ClassCastException.
                p1 as View
                owner.activity.finish()
            }
            // Kind 1 and every other nonzero kind both go to the String overload, which splits
            // them again by kind.
            1 -> invoke(p1 as String)
            else -> invoke(p1 as String)
        }
    }

    fun invoke(s: String) {
        when (kind) {
            1 -> {
                val viewModel = (owner.viewModelLazy as Lazy<*>).value as TimelineViewModel
                // Retry until the new item list is published without a concurrent change
                do {
                    val state = viewModel.state
                    val current = state.value
                    val items = TimelineUpdater.toggleToolExpanded(s, (current as TimelineState).items)
                } while (!state.compareAndSet(current, TimelineState(items)))
            }
            else -> {
                val viewModel = (owner.viewModelLazy as Lazy<*>).value as TimelineViewModel
                do {
                    val state = viewModel.state
                    val current = state.value
                    val items = TimelineUpdater.toggleThinkingExpanded(s, (current as TimelineState).items)
                } while (!state.compareAndSet(current, TimelineState(items)))
            }
        }
    }
}
