/*
 * Wraps Toaster for toast messages. Every entry point resolves its text, from a string resource
 * through ChatUtils or a given Context, or from a CharSequence turned into a String, and ends in
 * Toaster.show. Only showPriorityMessage and showResourcePriority pass ToastParams with
 * priorityType 1. The overloads, top-level functions and type aliases expose the same paths under
 * other names.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster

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

    /**
     * show, showToast, showShort and showToastOnUi are aliases: resource IDs go to showResource
     * and text goes to showMessage, and a Context is used only to resolve the string.
     */
    fun show(@StringRes resId: Int) = showResource(resId)

    fun show(msg: CharSequence) = showMessage(msg.toString())

    fun show(context: Context, @StringRes resId: Int) = showMessage(context.getString(resId))

    fun showToast(@StringRes resId: Int) = showResource(resId)

    fun showToast(msg: CharSequence) = showMessage(msg.toString())

    fun showToast(context: Context, @StringRes resId: Int) = showMessage(context.getString(resId))

    fun showShort(msg: CharSequence) = showMessage(msg.toString())

    fun showToastOnUi(msg: CharSequence) = showMessage(msg.toString())

}

/** Shows the string [resId] in a toast. */
fun showToast(@StringRes resId: Int) = ToastUtils2.showResource(resId)

/**
 * These top-level shortcuts behave like the ToastUtils2 members they call.
 */
fun showToast(context: Context, @StringRes resId: Int) = ToastUtils2.showToast(context, resId)

fun showResource(@StringRes resId: Int) = ToastUtils2.showResource(resId)

/** Shows this string resource in a toast. */
@JvmName("showResourceOf")
fun @receiver:StringRes Int.showResource() = ToastUtils2.showResource(this)

/** Shows [msg] in a toast; [context] is the caller's, the text is already resolved. */
fun showToast(context: Context, msg: String) = ToastUtils2.showMessage(msg)

fun showMessage(msg: String) = ToastUtils2.showMessage(msg)

fun toast(@StringRes resId: Int) = ToastUtils2.showResource(resId)

fun toast(msg: CharSequence) = ToastUtils2.showMessage(msg.toString())

/** Shows [msg] in a toast. */
fun Context.showToast(msg: CharSequence) = ToastUtils2.showMessage(msg.toString())

/** [ToastUtils2] under the names other callers use. */
typealias ToastUtil = ToastUtils2

typealias ToastUtils = ToastUtils2

typealias ToastHelper = ToastUtils2
