/*
 * Sends a dialog cancel to a host chosen by variant: 0 cancels the view model's request, 1 resets
 * the channel dialog host, and any other value runs a callback.
 */
package unnamed

import android.content.DialogInterface

class DialogCancelListener(
    private val variant: Int,
    private val target: Any
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (variant) {
            0 -> {
                // The target must have the type that its branch casts to, or the cast throws.
                val host = target as CancelDialogHost
                host.viewModel().cancelRequest()
            }

            1 -> {
                val host = target as ChannelDialogHost
                host.loading = true
                host.channelDialog = null
            }

            else -> {
                val host = target as CallbackDialog
                host.cancelCallback.invoke()
            }
        }
    }
}
