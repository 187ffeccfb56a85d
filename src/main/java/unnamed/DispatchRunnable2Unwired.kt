package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import java.io.IOException
import kotlin.jvm.internal.Ref

// Moved out of DispatchRunnable2: kinds 14, 16, 18 and above, which no compiled file constructs
// (kind 16 only by PermissionRequestAction, which nothing calls and which is out of the build); they need
// PermissionPopupHolder/PermissionLifecycleObserver,
// ImageDetailPageBase.sendDeleteSingleEvent and CallHolder/ApiCallback/ApiResponse/ApiCall, which no
// file holds. Kept here unchanged, out of the build.
object DispatchRunnable2Unwired {

    fun run(first: Any?, second: Any?, kind: Int, third: Any?) {
        when (kind) {
        16 -> {
            val popupHolder = first as PermissionPopupHolder
            val activity = second as Activity
            val permissionExtInfo = third as PermissionExtInfo
            // Nothing is shown for an inactive holder or a finishing or destroyed activity, since
            // a popup cannot attach to a dead window.
            if (popupHolder.active && !activity.isFinishing() && !activity.isDestroyed()) {
                val viewGroup = activity.window.getDecorView() as ViewGroup
                val title = permissionExtInfo.title
                val popupWindow = PopupWindow(activity)
                popupWindow.setContentView(LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, viewGroup, false))
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                popupWindow.setWidth(-1)
                popupWindow.setHeight(-2)
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog)
                popupWindow.setBackgroundDrawable(ColorDrawable(0))
                popupWindow.setTouchable(true)
                popupWindow.setOutsideTouchable(true)
                popupHolder.popupWindow = popupWindow
                (popupWindow.getContentView().findViewById<View>(R.id.tv_title) as TextView).setText(title)
                (popupWindow.getContentView().findViewById<View>(R.id.tv_message) as TextView).setText(permissionExtInfo.message)
                // 48 is Gravity.TOP, so the popup sits at the top of the decor view.
                popupWindow.showAtLocation(viewGroup, 48, 0, 0)
                PermissionRequester.popupWindow = popupWindow
                // The observer is created once per holder and reused on later shows.
                if (popupHolder.lifecycleObserver == null) {
                    popupHolder.lifecycleObserver = PermissionLifecycleObserver(popupHolder, activity)
                }
                val permissionLifecycleObserver = popupHolder.lifecycleObserver
                if (permissionLifecycleObserver != null) {
                    // The observer is only registered when the activity is a LifecycleOwner.
                    val lifecycleOwner = activity as? LifecycleOwner
                    if (lifecycleOwner != null) {
                        val lifecycle = lifecycleOwner.getLifecycle()
                        if (lifecycle != null) {
                            lifecycle.addObserver(permissionLifecycleObserver)
                        }
                    }
                }
            }
        }
        14 -> {
            val page = first as ImageDetailPageBase
            val pos = second as Ref.IntRef
            val genImageEntry = third as GenImageEntry
            // Jumps without smooth scrolling and syncs the selection before the delete event for
            // this entry is sent.
            page.binding.viewPager.setCurrentItem(pos.element, false)
            page.setSelectedPosition(pos.element)
            page.sendDeleteSingleEvent(genImageEntry)
        }
        18 -> {
            val holder = first as CallHolder
            val callback = second as ApiCallback
            val response = third as ApiResponse
            val call = holder.call as ApiCall
            // A call cancelled after its response arrived reports IOException("Canceled") instead
            // of delivering the response.
            if (call.rawCall.isCanceled()) {
                callback.onFailure(call, IOException("Canceled"))
            } else {
                callback.onResponse(call, response)
            }
        }
        else -> {
            // Every kind above 18 treats third as a Throwable and reports failure.
            val holder = first as CallHolder
            val callback = second as ApiCallback
            val e = third as Throwable
            callback.onFailure(holder.call as ApiCall, e)
        }
        }
    }
}
