package unnamed

import androidx.annotation.StringRes
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster

/**
 * The priority variants set priorityType 1. The plain variants pass text straight to Toaster with
 * its default settings.
 */
object ToastUtils2 {
    fun showResourcePriority(@StringRes resId: Int) {
        showPriorityMessage(ChatUtils.getString(resId))
    }

    fun showPriorityMessage(msg: String) {
        Toaster.show(ToastParams().apply {
            text = msg
            // 优先弹出
            priorityType = 1
        })
    }

    fun showResource(@StringRes resId: Int){
        Toaster.show(ChatUtils.getString(resId))
    }

    fun showMessage(msg: String) {
        Toaster.show(msg)
    }

}
