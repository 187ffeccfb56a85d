/*
 * Runnable that acts on a down-vote sheet by mode. Mode 0 sizes and expands the bottom sheet
 * dialog to fit its content, and mode 1 scrolls the list to its last item. Any other mode posts a
 * mode 0 task on the content layout, so the sizing runs later from that view's queue. Each step is
 * skipped silently when the binding, layout, dialog or adapter is null.
 */
package unnamed

import android.content.res.Resources
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetTask(private val x: DownVoteSheet, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                    val layout = x.binding?.contentLayout as ConstraintLayout?
                    layout?.let { l ->
                        val dialog = x.dialog as? BottomSheetDialog
                        dialog?.let { d ->
                            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                            val maxHeight = (screenHeight * 0.9).toInt()
                            // Height is capped at 90% of the screen. On a 2000px screen the cap is
                            // 1800, so a 2100px layout gets 1800, while a 1200px layout keeps
                            // 1200.
                            val peekHeight = if (l.height > maxHeight) maxHeight else l.height
                            d.behavior.peekHeight = peekHeight
                            d.behavior.maxHeight = peekHeight // 动态控制显示高度
                            d.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                            if (x.binding != null) {
                                (x.binding?.contentLayout as ConstraintLayout?)?.let { b ->
                                    (b.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                        // The content layout gets the same height, so it matches
                                        // the capped sheet.
                                        height = peekHeight
                                        b.layoutParams = this
                                    }
                                }
                            }
                        }
                    }
            }

            1 -> {
                    x.adapter?.let { adapter ->
                        val lastPosition = adapter.itemCount - 1
                        (x.binding?.listView as RecyclerView?)?.scrollToPosition(lastPosition)
                    }
            }

            else -> {
                    (x.binding?.contentLayout as ConstraintLayout?)?.post(BottomSheetTask(x, 0))
            }
        }
    }
}
