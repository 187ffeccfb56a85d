/*
 * Shows a horizontal row of removable chips, one per cited page, behind a grey bar, and hides
 * itself when no page is left. showCitedPages keeps only pages whose id is in the given set,
 * rebuilds every chip when that filtered list differs from the last one, and reports a chip's
 * remove tap through onRemove with its page id. After a rebuild it either smooth-scrolls to reveal
 * the newest added page or restores the earlier scroll offset, waiting for the next layout when
 * the scroll view isn't laid out yet.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import unnamed.CoroutineLauncher
import unnamed.ItemBinding

class SlidesCiteBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Receives the page id of the chip whose remove icon was tapped; the bar doesn't drop the chip
     * itself, so the caller has to call showCitedPages again.
     */
    var onRemove: ((String) -> Unit)? = null

    /**
     * Last filtered list shown as (page id, page index) pairs; compared by value so an identical
     * call changes nothing.
     */
    private var currentPages: List<Pair<String, Int>> = emptyList()
    /**
     * Clipping is off here and on the scroll view so chip content reaching past their bounds is
     * still drawn.
     */
    @JvmField val chipContainer = LinearLayout(context).apply {
        orientation = HORIZONTAL
        clipChildren = false
        clipToPadding = false
    }
    @JvmField val scrollView = HorizontalScrollView(context).apply {
        isHorizontalScrollBarEnabled = false
        clipChildren = false
        clipToPadding = false
        setPadding(
            CoroutineLauncher.dpToPx(4),
            CoroutineLauncher.dpToPx(0),
            CoroutineLauncher.dpToPx(0),
            CoroutineLauncher.dpToPx(0)
        )
        addView(
            chipContainer,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Starts GONE until showCitedPages has at least one page; the scroll view takes all remaining
     * width through weight 1.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            CoroutineLauncher.dpToPx(16),
            CoroutineLauncher.dpToPx(7),
            CoroutineLauncher.dpToPx(16),
            CoroutineLauncher.dpToPx(7)
        )

        val leftBar = View(context).apply {
            setBackgroundColor(context.getColor(R.color.color_FFE5E5E5))
        }
        addView(leftBar, LayoutParams(CoroutineLauncher.dpToPx(2), CoroutineLauncher.dpToPx(28)).apply {
            marginEnd = CoroutineLauncher.dpToPx(4)
        })
        addView(scrollView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        visibility = GONE
    }

    /**
     * Input order is kept, and pages whose id isn't in pageIds are dropped.
     */
    fun showCitedPages(pages: List<Pair<String, Int>>, pageIds: Set<String>) {
        // 只保留 pageIds 中存在的页面
        val filteredPages = pages.filter { (pageId, _) -> pageIds.contains(pageId) }
        if (filteredPages == currentPages) return

        // E.g. previous [a, b] and new [a, b, c, d] give newTailId d and a scroll; new [a, c] has
        // lost b, so no scroll; the first non-empty call has no previous ids and never scrolls.
        val previousIds = currentPages.map { it.first }.toSet()
        // 最后一个新加入的页面
        val newTailId = filteredPages.lastOrNull { (pageId, _) -> pageId !in previousIds }?.first
        // 仅在原有页面都还在、且有新页面加入时滚动到新页面
        val scrollToNewTail = previousIds.isNotEmpty() && newTailId != null &&
            previousIds.all { oldId -> filteredPages.any { it.first == oldId } }
        // Read before the chips are removed so the offset can be put back after the rebuild.
        val previousScrollX = scrollView.scrollX

        currentPages = filteredPages
        // Every chip is inflated again, including those for pages that stayed.
        chipContainer.removeAllViews()

        val hasPages = filteredPages.isNotEmpty()
        visibility = if (hasPages) VISIBLE else GONE

        var newTailChip: ConstraintLayout? = null
        // Each chip needs its guideline, remove icon and page label; the first missing one throws
        // with its resource name, and continue skips that throw when all are found.
        for ((pageId, index) in filteredPages) {
            val chip = LayoutInflater.from(context).inflate(R.layout.slides_item_cite_chip, chipContainer, false)
            var missingId = R.id.guideline
            val guideline = ViewBindings.findChildViewById<View>(chip, missingId)
            if (guideline != null) {
                missingId = R.id.ivRemove
                val ivRemove = ViewBindings.findChildViewById<AppCompatImageView>(chip, missingId)
                if (ivRemove != null) {
                    missingId = R.id.tvPage
                    val tvPage = ViewBindings.findChildViewById<AppCompatTextView>(chip, missingId)
                    if (tvPage != null) {
                        val binding = ItemBinding(chip as ConstraintLayout, guideline, ivRemove, tvPage, 18)
                        // Shows the page's index from the pair through the slides_page_index
                        // string.
                        tvPage.text = context.getString(R.string.slides_page_index, index)

                        // The click lambda captures this chip's own pageId.
                        ivRemove.setOnClickListener {
                            onRemove?.invoke(pageId)
                        }

                        chipContainer.addView(binding.root)
                        if (pageId == newTailId) {
                            newTailChip = binding.root as ConstraintLayout
                        }
                        continue
                    }
                }
            }
            val resourceName = chip.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val tailChip = newTailChip
        // Scrolls so the new chip's right edge meets the scroll view's right edge, e.g. chip right
        // 900 and width 600 scroll to 300.
        if (scrollToNewTail && tailChip != null) {
            // With a layout pending, chip positions aren't final, so the scroll waits for the next
            // layout change and then unregisters so it runs only once.
            if (scrollView.isLaidOut && !scrollView.isLayoutRequested) {
                scrollView.post {
                    scrollView.smoothScrollTo(tailChip.right - scrollView.width, 0)
                }
            } else {
                scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        scrollView.smoothScrollTo(tailChip.right - scrollView.width, 0)
                    }
                })
            }
        } else if (previousScrollX > 0) {
            if (scrollView.isLaidOut && !scrollView.isLayoutRequested) {
                scrollView.scrollTo(previousScrollX, 0)
            } else {
                scrollView.addOnLayoutChangeListener(
                    ScrollRestoreListener(previousScrollX)
                )
            }
        }
    }

    /**
     * One-shot listener: removes itself on the first layout change, then applies the saved offset.
     */
    private inner class ScrollRestoreListener(
        private val targetScrollX: Int
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            scrollView.scrollTo(targetScrollX, 0)
        }
    }

}
