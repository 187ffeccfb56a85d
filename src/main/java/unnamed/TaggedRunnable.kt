/*
 * Runs one deferred UI or service action, chosen by the tag given at construction. Receiver and
 * argument are cast to the types that branch expects, so a mismatched pair throws
 * ClassCastException when run. The branches queue an OAID service binder, show the soft keyboard,
 * size and expand a bottom sheet, wire a media pager's page callback, open a floating menu, or
 * scroll to a view.
 */
package unnamed

import android.content.res.Resources
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TaggedRunnable(private val tag: Int, private val receiver: Any?, private val argument: Any?) : Runnable {
    override fun run() {
        // Tags 0 to 20 (library internals) are in TaggedRunnableLibraryCopy and tags 22, 24 and 28
        // in TaggedRunnableUnwired: no compiled file constructs them.
        when (tag) {
            21 -> {
                val connection = receiver as OaidServiceConnection
                val binder = argument as IBinder
                // Only the log and the offer are guarded; the casts above can still throw, while
                // anything thrown inside is caught and merely logged.
                try {
                    val currentTime = System.currentTimeMillis()
                    Log.d("OaidSerivceConnection", "onServiceConnected $currentTime")
                    connection.binderQueue.offer(binder)
                } catch (e: Throwable) {
                    Log.e("OaidSerivceConnection", "onServiceConnected  ${e.message}")
                }
            }
            23 -> {
                val view = receiver as View
                val owner = argument as AiPptOutlinePreviewFragment
                view.requestFocus()
                // requireContext throws if the fragment is detached; the flag 1 passed to
                // showSoftInput is SHOW_IMPLICIT.
                val systemService = owner.fragment.requireContext().getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(view, 1)
            }
            25 -> {
                val sheetView = receiver as FrameLayout
                val sheet = argument as ClawAutomationCreateSheet2
                // All sizing is skipped if the sheet view is no longer attached when this runs.
                if (sheetView.isAttachedToWindow()) {
                    val parent = sheetView.getParent()
                    val parentView = parent as? View
                    // Takes the parent's height if positive, else the decor view's height if
                    // positive, else the display height; a 0 px parent with a 2400 px decor gives
                    // 2400.
                    val resolvedPeekHeight = parentView?.let { view ->
                        val h = view.getHeight()
                        if (h > 0) h else null
                    } ?: run {
                        sheet.fragment.activity?.getWindow()?.getDecorView()
                            ?.takeIf { it.getHeight() > 0 }
                            ?.getHeight()
                    } ?: run {
                        Resources.getSystem().getDisplayMetrics().heightPixels
                    }
                    // The top status-bar inset comes from the decor view, falling back to
                    // ScreenMetrics when there is no activity, decor or insets.
                    val statusBarHeight = (sheet.fragment.activity?.getWindow()?.getDecorView()?.let { decorView ->
                        ViewCompat.getRootWindowInsets(decorView)
                            ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top
                    } ?: ScreenMetrics.statusBarHeight())
                    val locationOnScreen = IntArray(2)
                    parentView?.getLocationOnScreen(locationOnScreen)
                    // With no parent the location stays at 0, so belowStatusBar holds only when
                    // statusBarHeight is 0 or less.
                    val belowStatusBar = locationOnScreen[1] >= statusBarHeight
                    // Subtracts an 8dp gap, plus the status bar when the parent starts above it,
                    // floored at 0: height 2000, dp(8) of 24 and status bar 80 with the parent at
                    // y 0 give 1896.
                    val desiredPeek = (resolvedPeekHeight - if (belowStatusBar) {
                        CoroutineLauncher.dp(8)
                    } else {
                        CoroutineLauncher.dp(8) + statusBarHeight
                    }).coerceAtLeast(0)
                    // The same value becomes both the layout height and the peek height, so the
                    // two match.
                    val lp = sheetView.getLayoutParams()
                    lp.height = desiredPeek
                    sheetView.setLayoutParams(lp)
                    val sheetBehavior = BottomSheetBehavior.from(sheetView as View)
                    sheetBehavior.setPeekHeight(desiredPeek)
                    // With collapsed skipped, dragging down moves from expanded straight to hidden
                    // when hiding is allowed.
                    sheetBehavior.setSkipCollapsed(true)
                    // The sheet cannot be dismissed while a submission is running
                    val isIdleNow = (sheet.viewModelLazy.value as AutomationListViewModel).agentStatusFlow.value != AgentStatus.SUBMITTING
                    sheetBehavior.setHideable(isIdleNow)
                    sheetBehavior.setDraggable(isIdleNow)
                    sheetBehavior.setGestureInsetBottomIgnored(true)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    // sheetShown keeps a later run from adding a second BottomSheetStateCallback.
                    if (!sheet.sheetShown) {
                        sheet.sheetShown = true
                        val callback = BottomSheetStateCallback(sheet)
                        sheetBehavior.addBottomSheetCallback(callback)
                    }
                }
            }
            26 -> {
                val controller = receiver as ClawMediaDetailController
                val itemBinding = argument as ActivityClawMediaDetailBinding
                // Does nothing once the activity is finishing, or when the binding is gone.
                if (!controller.requireActivity().isFinishing()) {
                    val mBinding = controller.binding
                    val binding = mBinding ?: return
                    val pager = binding.viewPager
                    // The pager jumps to the start without animation before the callback is
                    // registered.
                    if (pager.getCurrentItem() != controller.startPosition()) {
                        val position = controller.startPosition()
                        pager.setCurrentItem(position, false)
                    }
                    val callback = ClawPageChangeCallback(controller, itemBinding)
                    controller.pageChangeCallback = callback
                    pager.registerOnPageChangeCallback(callback)
                    // Because the callback was added after the jump, the starting page is reported
                    // by calling onPageSelected directly.
                    controller.onPageSelected()
                }
            }
            27 -> {
                val fragment = receiver as ClawWorkbenchFragment
                val anchor = argument as View
                if (fragment.binding != null && anchor.isAttachedToWindow()) {
                    fragment.showFloatingMenu(anchor)
                }
            }
            else -> {
                // Every tag other than 21, 23 and 25 to 27 lands here; getTop is relative to
                // target's parent, so the scroll is exact only when target sits directly in the
                // scrolled content.
                val fragment = receiver as GenVideoFragment2
                val target = argument as View
                val binding = fragment.binding
                val top = target.getTop()
                binding.scrollView.smoothScrollTo(0, top)
            }
        }
    }
}
