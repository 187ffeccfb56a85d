/*
 * Runs one of four list or page actions, chosen by `kind`, on a `source` object that is cast to
 * the type that kind needs; a wrong pairing throws `ClassCastException`. `position` means
 * something different in each branch: the outline page to delete, the picker's `maxCount`, or an
 * adapter row. Kind 0 deletes a page on the server through a coroutine tied to the fragment's view
 * lifecycle. Kind 2 toggles a chat row's process headers, and any other kind deletes a page
 * locally and saves it.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawTimelineItem
import kotlinx.coroutines.launch

class ActionRunnable3(
    private val position: Int,
    private val kind: Int,
    private val source: Any
) : () -> Unit {
    /**
     * Every kind ends up in `runAction`, which does the real branching on `kind`.
     */
    override fun invoke() {
        when (kind) {
            0 -> runAction()
            1 -> runAction()
            2 -> runAction()
            else -> runAction()
        }
    }

    private fun runAction() {
        when (kind) {
            0 -> {
                val q = source as AiPptOutlinePreviewFragment
                // `isTemplateReady` is set to true just before the launch, so a second tap while
                // the request is pending returns here.
                if (q.isTemplateReady) return
                val pages = PptState.outline.pages
                // At least one page must be left after the delete, and an out-of-range position
                // does nothing.
                if (pages.size <= 1 || position !in pages.indices) return
                // When the outline state has no project id, the id from the page arguments is used
                // instead.
                val usableOutlineId = PptState.outline.projectId.ifBlank { q.pageArguments.outlineId }
                if (usableOutlineId.isBlank()) {
                    ToastUtils2.showResource(R.string.string_request_failed)
                    return
                }
                // Renumbering keeps `index` and `orderIndex` contiguous: with pages 0..3 and
                // position 1, old pages 0, 2 and 3 become 0, 1 and 2.
                val remainingPages = pages.filterIndexed { index, _ -> index != position }
                    .mapIndexed { index, page ->
                        page.copy(index = index, orderIndex = index)
                    }
                q.isTemplateReady = true
                // The launch uses the view's lifecycle scope, so the request is cancelled if the
                // view is destroyed.
                q.fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = PptOutlineGenerateCoroutine(
                        q,
                        usableOutlineId,
                        position,
                        remainingPages,
                        q.pageArguments.taskId
                    )
                )
            }

            1 -> {
                val vi = source as CarryVideoProductPresenter
                MediaPickerLauncher(
                    ConfigBuilder().apply {
                        context = vi.fragment.requireContext()
                        // Here `position` is not a row; it sets how many items the picker allows.
                        maxCount = position
                    }
                ).launchPicker(ImagePickHandler(position, vi))
            }

            2 -> {
                val q = source as ShareRowViewHolder
                val adapter = q.adapter
                // Taps on a collapsed adapter are ignored.
                if (!adapter.expanded) return
                val row = adapter.rows.getOrNull(position) ?: return
                val message = row.chatMessage
                row.chatMessage = message.copy(
                    timeline = message.timeline.map { item ->
                        if (item is ClawTimelineItem.ProcessHeader) {
                            // Each `ProcessHeader` flips its expanded state and is marked
                            // finished, while other timeline items are kept as they are.
                            item.copy(expanded = !item.expanded, finished = true)
                        } else {
                            item
                        }
                    }
                )
                adapter.notifyItemChanged(position)
            }

            else -> {
                val ri = source as OutlineFragment
                // Same guard as kind 0: the last remaining page can't be removed.
                if (ri.adapter.pages.size <= 1 || position !in ri.adapter.pages.indices) return
                val pages = ri.adapter.pages.toMutableList()
                pages.removeAt(position)
                ri.adapter.pages = pages
                // A full refresh is used because every page after the removed one shifts.
                ri.adapter.notifyDataSetChanged()
                ri.saveOutline(pages)
            }
        }
    }
}
