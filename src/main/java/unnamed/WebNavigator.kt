package unnamed

import android.content.Context
import android.content.Intent
import com.solrodor.kmzs.business.web.WebClientActivity

/**
 * Opens web pages in the app's own web screen.
 */
object WebNavigator {
    /**
     * Shows [url] with [title] in WebClientActivity, which reads both from its "url" and "title"
     * extras.
     */
    fun open(context: Context, url: String, title: String) {
        context.startActivity(
            Intent(context, WebClientActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
        )
    }

    /**
     * Asks the user to confirm with a [ConfirmDialog]: a title, an optional message (0 = none) and
     * the two button texts. The confirm button runs [onConfirm], the cancel button [onDismiss];
     * each closes the dialog first.
     */
    fun showConfirmDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        cancelRes: Int,
        onConfirm: (() -> Unit)?,
        onDismiss: (() -> Unit)? = null,
    ) {
        showConfirmDialog(context, titleRes, messageRes, confirmRes, cancelRes, onConfirm, onDismiss, 0)
    }

    /**
     * As above, and returns the shown dialog so the caller can tell whether it still shows;
     * [flags] is the caller's default-argument mask and changes nothing.
     */
    fun showConfirmDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        cancelRes: Int,
        onConfirm: (() -> Unit)?,
        onDismiss: (() -> Unit)?,
        flags: Int,
    ): ConfirmDialog = ConfirmDialog(context).apply {
        title = context.getString(titleRes)
        message = if (messageRes != 0) context.getString(messageRes) else ""
        confirmText = context.getString(confirmRes)
        cancelText = context.getString(cancelRes)
        confirmListener = { onConfirm?.invoke() }
        cancelListener = { onDismiss?.invoke() }
        show()
    }

    /** The app's key-value store, where the review prompt keeps its snooze and dismissal (read by ClawPptHelper). */
    @JvmStatic
    fun prefs(): PreferenceStore = CommonUtils.preferences()

    @JvmStatic
    fun preferences(): PreferenceStore = prefs()

    @JvmStatic
    fun getInstance(): PreferenceStore = prefs()
}
