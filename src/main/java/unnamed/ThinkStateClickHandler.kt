/*
 * Click handler for the think state: kind 0 passes the root view's tag to the callback only when
 * it is a String; other kinds delegate to ClawTimelineViews.
 */
package unnamed

import android.view.View

internal class ThinkStateClickHandler(
    private val binding: ItemBinding3,
    private val callback: (Any?) -> Unit,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> (binding.root.getTag(ClawTimelineViews.thinkStateTagId) as? String)?.let(callback)
            else -> {
                ClawTimelineViews.dispatchThinkState(binding.root, callback)
            }
        }
    }
}
