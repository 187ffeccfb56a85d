/*
 * Posts a DispatchRunnable2 with the activity, list and callback after a layout pass, but only
 * when the view's width is positive and has changed.
 */
package unnamed

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 监听布局变化：宽度有效且与上次不同时，在下一帧交给 [RecyclerLayoutRunnable] 处理。
 */
class ActivityLayoutChangeListener(
    private val act: Activity,
    private val recyclerView: RecyclerView,
    private val onLayoutChanged: Function0<*>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val width = right - left
        // Example: a width change from 0 to 1080 posts; 1080 to 1080, a height-only change, is
        // skipped.
        if (width > 0 && width != oldRight - oldLeft) {
            view.post(DispatchRunnable2(act, recyclerView, 15, onLayoutChanged))
        }
    }
}
