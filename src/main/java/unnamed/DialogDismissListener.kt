package unnamed

import android.content.DialogInterface

class DialogDismissListener(
    private val kind: Int,
    private val owner: Any,
    private val dialog: Any? = null,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        // Kind 0 clears the PPT chat's confirm dialog when it is still this one. Any other value
        // clears the home chat's model dialog.
        when (kind) {
            0 -> {
                val fragment = owner as AiPptChatFragment
                if (fragment.confirmDialog === dialog) fragment.confirmDialog = null
            }
            else -> (owner as HomeFragment2).modelDialog = null
        }
    }
}
