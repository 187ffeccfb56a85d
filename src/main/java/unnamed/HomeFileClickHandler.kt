/*
 * Handles clicks and callbacks for the claw workbench fragment according to a fixed mode. Mode 0
 * opens the file-choice menu, mode 1 toggles the more-menu popup, and mode 2 stops scrolling and
 * turns off sticky layout. Any other mode treats the argument as a number. Both entry points read
 * and write fragment and binding state directly, so those must be set up before any event arrives.
 */
package unnamed

import android.view.View
import android.view.Gravity

internal class HomeFileClickHandler(
    private val fragment: ClawWorkbenchFragment,
    private val binding: AnchorInfo,
    private val mode: Int = 2
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0,
            1,
            2 -> {
                // Calls the View overload below; an argument that is not a View throws
                // ClassCastException here.
                invoke(p1 as View)
            }
            else -> {
                // In the other modes the argument must be a Number. Every value bumps the refresh
                // version, but only 0 also hides the shortcut area and shows the choose-file
                // button.
                val i = (p1 as Number).toInt()
                fragment.viewModel.bumpRefreshVersion()
                if (i == 0) {
                    binding.shortcutArea.setVisibility(View.GONE)
                    binding.ivChoiceFile.setVisibility(View.VISIBLE) // 显示选择文件按钮
                }
            }
        }

    }

    fun invoke(view: View) {
        when (mode) {
            0 -> {
                // The popup size mode is 1 with no home files, 2 when the first file has type 1,
                // and 3 otherwise; for example, a first file of type 0 gives 3.
                fragment.popupSizeMode = if (fragment.viewModel.homeFiles.isEmpty()) 1 else if (fragment.viewModel.homeFiles.first().type == 1) 2 else 3
                fragment.onMenuClick(binding.ivChoiceFile)
            }
            1 -> {
                val ivMore = binding.ivMore
                val popupWindow0 = fragment.moreMenuPopup
                // If the popup is already showing, this click closes it: dismiss it, clear the
                // reference and stop.
                if (popupWindow0 != null && popupWindow0.isShowing) {
                    val popupWindow1 = fragment.moreMenuPopup
                    if (popupWindow1 != null) {
                        popupWindow1.dismiss()
                    }
                    fragment.moreMenuPopup = null
                    return
                }
                val clawMorePopupWindow = ClawMorePopupWindow(fragment.activity, VoiceAsrActions(fragment, 6), VoiceAsrActions(fragment, 7))
                clawMorePopupWindow.setOnDismissListener(DismissPopupListener(4, fragment, clawMorePopupWindow))
                val iArr = IntArray(2)
                ivMore.getLocationOnScreen(iArr)
                val popupWidth: Int = dp(137)
                // Right-aligns the 137dp popup with the icon's content edge: x is the icon's left
                // edge plus its width, minus end padding and popup width. y sits below the icon,
                // minus bottom padding, plus 8dp.
                val i0 = iArr[0] + ivMore.width - ivMore.paddingEnd - popupWidth
                clawMorePopupWindow.showAtLocation(ivMore, Gravity.TOP or Gravity.LEFT, i0, (iArr[1] + ivMore.height) - ivMore.paddingBottom + dp(8))
                // Stored so the next click can find and dismiss it.
                fragment.moreMenuPopup = clawMorePopupWindow

            }
            else -> {
                // Scrolling stops before the sticky flags are cleared and a new layout is
                // requested; with no layout manager, only the scroll stop happens.
                binding.recyclerView.stopScroll()
                val layoutManager = fragment.layoutManager
                if (layoutManager != null) {
                    layoutManager.stickyEnabled = false
                    layoutManager.stickyPending = false
                    layoutManager.setDetached(true)
                    layoutManager.stickyActive = false
                    layoutManager.requestLayout()
                }
            }
        }
    }

}
