/*
 * Shows a one-time hint popup below an anchor view inside a RecyclerView and hides it after five
 * seconds. tryShow moves from IDLE to WAITING and registers scroll, layout and child-attach
 * listeners. Those listeners keep calling showIfReady until the anchor is attached, laid out and
 * visible inside the list. A successful show stores a flag in shared preferences, moves to SHOWING
 * and schedules dismissTip. While showing, refreshPopup repositions the popup; dismissTip
 * unregisters everything and ends in DONE.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class DragTipPopup(
    private val list: RecyclerView,
    private val anchorProvider: () -> View?
) {
    /**
     * IDLE until tryShow runs, WAITING while the list listeners are registered, SHOWING while the
     * popup is up, and DONE after dismissTip or when the preference flag was already set; nothing
     * moves out of DONE.
     */
    internal var state = DragTipState.IDLE
    internal var popup: PopupWindow? = null

    /**
     * Scratch rects reused by showIfReady and findAnchorView, so each visibility check allocates
     * nothing.
     */
    private val listRect = Rect()
    private val anchorRect = Rect()

    /**
     * Posted five seconds after a successful show; it ends the tip for good, not just hides it.
     */
    private val hideRunnable = Runnable {
            dismissTip()

        }

    // One retry only: the popup moves if the anchor is back, else it waits for the next refresh.
    private val retryRunnable = Runnable {
            val p = popup
            val anchor = findAnchorView()
            if (state == DragTipState.SHOWING && p != null && anchor != null) showPopupAt(p, anchor)
        }

    /**
     * One-shot listener: it removes itself on the anchor's first layout, then re-runs showIfReady
     * only if the anchor is still attached.
     */
    private val anchorLayoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                if (v.isAttachedToWindow) showIfReady()
            }
        }

    /**
     * Set while showIfReady inflates and places the popup, so listener callbacks fired during that
     * work return early instead of building a second popup.
     */
    private var inflating = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                showIfReady()
            }
        }

    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            showIfReady()
        }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                showIfReady()
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        }

    fun tryShow() {
        if (state == DragTipState.DONE || state == DragTipState.SHOWING) return
        val context = list.context
        if (context.getSharedPreferences("slides_prefs", Context.MODE_PRIVATE)
                .getBoolean("drag_tip_shown", false)
        ) {
            state = DragTipState.DONE
            return
        }
        // Listeners are added only on the move out of IDLE, so repeated tryShow calls while
        // waiting do not register them twice.
        if (state == DragTipState.IDLE) {
            state = DragTipState.WAITING
            list.addOnScrollListener(scrollListener)
            list.addOnLayoutChangeListener(layoutChangeListener)
            list.addOnChildAttachStateChangeListener(attachListener)
        }

        showIfReady()
    }

    fun showIfReady() {
        if (state != DragTipState.WAITING) return
        if (inflating) return

val anchor = anchorProvider() ?: return
        
        if (!anchor.isAttachedToWindow) return

        // A zero width or a pending layout means the position is not final yet. The one-shot
        // anchor listener re-runs this check after the next layout, and removing it first keeps it
        // from being registered twice.
        if (anchor.width == 0 || anchor.isLayoutRequested) {
            anchor.removeOnLayoutChangeListener(anchorLayoutListener)
            anchor.addOnLayoutChangeListener(anchorLayoutListener)
            return
        }

        // Both the anchor's and the list's visible rects must be obtainable and must overlap;
        // otherwise the anchor is scrolled out or clipped and the method waits for the next
        // callback.
        val listRect = if (anchor.getGlobalVisibleRect(this.listRect)) this.listRect else return
        val anchorRect = if (list.getGlobalVisibleRect(this.anchorRect)) this.anchorRect else return
        if (!Rect.intersects(listRect, anchorRect)) return

        inflating = true
        val ok = try {
            val view = LayoutInflater.from(list.context)
                .inflate(R.layout.slides_popup_drag_tip, null, false)
            popup = PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            ).apply {
                // The popup takes neither touches nor focus, so the list underneath keeps
                // receiving gestures.
                isTouchable = false
                isOutsideTouchable = false
                isFocusable = false
                isClippingEnabled = true

                this.elevation = 0f
                animationStyle = 0
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            showPopupAt(popup!!, anchor)
        } finally {
            inflating = false
        }

        // A failed placement discards the popup but leaves the state at WAITING, so the next
        // scroll, layout or attach callback tries again.
        if (!ok) {
            popup?.dismiss()
            popup = null
            return
        }

        // The flag is written only after a successful show; tryShow checks it, so later instances
        // go straight to DONE.
        list.context.getSharedPreferences("slides_prefs", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("drag_tip_shown", true)
            .apply()

        Analytics.trackEventWithDefaults("outline_drag_toast_show")

        state = DragTipState.SHOWING
        // Removing first keeps a single pending hide, five seconds after this show.
        list.removeCallbacks(hideRunnable)
        list.postDelayed(hideRunnable, 5000L)
    }

    /**
     * While waiting, re-checks readiness; while showing, moves the popup to the anchor's current
     * spot, or posts one retry when the anchor is not usable right now.
     */
    fun refreshPopup() {
        when (state) {
            DragTipState.WAITING -> showIfReady()
            DragTipState.SHOWING -> {
                val p = popup ?: return
                val anchor = findAnchorView()

                if (anchor == null) {
                    list.removeCallbacks(retryRunnable)
                    list.post(retryRunnable)
                } else {
                    list.removeCallbacks(retryRunnable)
                    showPopupAt(p, anchor)
                }
            }
            else -> Unit
        }
    }

    /**
     * Same checks as showIfReady, except that a pending layout is not waited on; returns null
     * instead of registering a listener.
     */
    fun findAnchorView(): View? {
        val anchor = anchorProvider() ?: return null
        if (!anchor.isAttachedToWindow) return null
        if (anchor.width == 0) return null
        val listRect =
            if (anchor.getGlobalVisibleRect(this.listRect)) this.listRect else return null
        val anchorRect =
            if (list.getGlobalVisibleRect(this.anchorRect)) this.anchorRect else return null
        if (!Rect.intersects(listRect, anchorRect)) return null
        return anchor
    }

    fun dismissTip() {
        list.removeCallbacks(hideRunnable)
        list.removeCallbacks(retryRunnable)

        // Listeners exist only in WAITING and SHOWING, so only those states unregister them; every
        // call ends in DONE.
        if (state != DragTipState.IDLE && state != DragTipState.DONE) {
            list.removeOnScrollListener(scrollListener)
            list.removeOnLayoutChangeListener(layoutChangeListener)
            list.removeOnChildAttachStateChangeListener(attachListener)
        }
        popup?.dismiss()
        popup = null
        state = DragTipState.DONE
    }

    internal enum class DragTipState {
        IDLE,
        WAITING,
        SHOWING,
        DONE
    }

    companion object {
        @JvmStatic
        fun showPopupAt(popup: PopupWindow, anchor: View): Boolean {
            // Without a window token the popup cannot be attached, so placement reports failure
            // and the caller decides whether to wait or discard.
            if (anchor.windowToken == null) return false

            val content = popup.contentView
            val metrics = anchor.resources.displayMetrics
            val maxW = metrics.widthPixels
            // Width is capped at the screen width and height is unbounded; content that measures
            // zero in either direction is not shown.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.AT_MOST)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            content.measure(widthSpec, heightSpec)

            val w = content.measuredWidth
            val h = content.measuredHeight
            if (w == 0 || h == 0) return false

            popup.width = w
            popup.height = h

            val location = IntArray(2)
            anchor.getLocationInWindow(location)

            val anchorCenterX = location[0] + anchor.width / 2f

            val margin = CoroutineLauncher.dpToPxF(28.666666f)

            val maxX = (maxW - w).coerceAtLeast(0)
            // The popup's left edge sits a fixed margin left of the anchor's center, clamped to
            // the screen: with screen width 1080, popup width 400, center 1000 and an 86 px
            // margin, 914 is clamped to 680.
            val dropX = (anchorCenterX - margin).toInt().coerceIn(0, maxX)

            // The top is 2 dp below the anchor's bottom, in window coordinates to match
            // showAtLocation with TOP|LEFT gravity.
            val anchorBottom = location[1] + anchor.height
            val gap = CoroutineLauncher.dpToPx(2)
            val dropY = anchorBottom + gap

            return try {
                // An already visible popup is moved and resized in place; a BadTokenException from
                // a vanished window yields false instead of a crash.
                if (popup.isShowing) {
                    popup.update(dropX, dropY, w, h)
                } else {
                    popup.showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, dropX, dropY)
                }
                true
            } catch (_: WindowManager.BadTokenException) {
                false
            }
        }
    }
}
