/*
 * Kinds 0 and 1 pass a page index to onIndexChosen, kind 2 applies a template, and any later kind
 * applies one only when it is not null. Choosing a page copies it into the adapter's draft fields,
 * enters edit mode and posts a follow-up to the list. Deleting goes through a confirmation dialog
 * whose confirm action carries the index.
 */
package unnamed

import com.solrodor.kmzs.R

/** Callbacks of OutlineFragment: choosing or deleting a page and applying a template. */
class ItemActionLambda(
    private val fragment: OutlineFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // The argument must be a Number, or the cast throws ClassCastException.
            0, 1 -> onIndexChosen((p1 as Number).toInt())
            2 -> fragment.applyOutline(p1 as WritePppTemplate)
            else -> (p1 as WritePppTemplate?)?.let { fragment.applyOutline(it) }
        }
    }

    fun onIndexChosen(index: Int) {
        when (kind) {
            // Start editing the chosen page
            0 -> with(fragment) {
                val tip = scrollHelper
                // A visible scroll tip is dismissed before editing starts.
                if (tip != null && tip.state == TipState.SHOWING) {
                    tip.dismissTip()
                }
                val currentAdapter = adapter
                if (index >= 0) {
                    // A draft is set up only while no page is selected; an out-of-range index
                    // skips the copy but still enters edit mode.
                    if (index < currentAdapter.pages.size && currentAdapter.selectedIndex == -1) {
                        currentAdapter.selectedIndex = index
                        currentAdapter.draftTitle = currentAdapter.pages[index].title
                        // Blank points are dropped and the rest joined by newlines, so ["a", " ",
                        // "b"] becomes "a\nb".
                        currentAdapter.draftPoints = currentAdapter.pages[index].points.filter { it.isNotBlank() }.joinToString("\n")
                        // Every row is rebound so that each one sees the new selection.
                        currentAdapter.notifyItemRangeChanged(0, currentAdapter.pages.size)
                    }
                }
                setEditMode(true)
                updateBottomMargin()
                // Posting runs the follow-up on a later pass of the main thread, after the
                // rebinding and margin change queued above.
                viewBinding.recyclerView.post(DispatchRunnable4(index, 6, this))
            }
            // Ask before deleting a page; the last remaining page cannot be deleted
            else -> with(fragment) {
                // With a single page, or a negative index, nothing happens.
                if (adapter.pages.size > 1 && index >= 0) {
                    if (index < adapter.pages.size) {
                        val context = hostFragment().requireContext()
                        // The confirm action is IndexedAction with this index, and the last
                        // argument is passed as null.
                        AppHelpers.showConfirmDialog(
                            context,
                            R.string.str_delete_confirm_title,
                            R.string.str_delete_confirm_content,
                            R.string.string_delete,
                            R.string.string_cancel,
                            IndexedAction(index, 3, this),
                            null,
                        )
                    }
                }
            }
        }
    }
}
