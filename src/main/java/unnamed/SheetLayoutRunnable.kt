/*
 * Runs one of two layout steps for DownVoteReasonsSheet: mode 0 sizes its bottom sheet to the
 * content, capped at 90% of the screen, and other modes scroll the reasons list to its last item.
 * Any null binding, view, dialog or adapter makes the run do nothing.
 */
package unnamed

import android.content.res.Resources
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetLayoutRunnable(private val owner: DownVoteReasonsSheet, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val binding = owner.binding
                if (binding != null) {
                    val b = binding.container as ConstraintLayout?
                    if (b != null) {
                        val bottomSheet = (owner.dialog as? BottomSheetDialog)
                        if (bottomSheet != null) {
                            // The height comes from the system display metrics, not the window;
                            // for a 2000 px screen the cap is 1800, so content of 1200 stays 1200
                            // and content of 2400 becomes 1800.
                            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                            val maxHeight = (screenHeight * 0.9).toInt()
                            // getHeight is the laid-out height, so running before layout yields 0.
                            val contentHeight = b.height
                            val height = if (contentHeight < maxHeight) contentHeight else maxHeight
                            bottomSheet.behavior.setPeekHeight(height)
                            bottomSheet.behavior.setMaxHeight(height)
                            bottomSheet.behavior.setState(3)
                            val binding = owner.binding
                            if (binding != null) {
                                val b = binding.container as ConstraintLayout?
                                if (b != null) {
                                    // The container gets the same height so its content matches
                                    // the sheet; the cast requires its parent to use margin layout
                                    // params.
                                    val params = b.layoutParams as ViewGroup.MarginLayoutParams
                                    params.height = height
                                    b.layoutParams = params
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val adapter = owner.reasonAdapter
                if (adapter != null) {
                    val binding = owner.binding
                    if (binding != null) {
                        val f = binding.recyclerView as RecyclerView?
                        if (f != null) {
                            f.scrollToPosition(adapter.itemCount - 1)
                        }
                    }
                }
            }
        }
    }
}
