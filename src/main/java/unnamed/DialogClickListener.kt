package unnamed

import android.view.View

/**
 * Click listener for [PrivacyDialog]: kind 0 only dismisses the dialog, any other kind
 * runs [PrivacyDialog.onAgree] first and then dismisses it.
 */
class DialogClickListener(
    val owner: PrivacyDialog,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            KIND_CANCEL -> owner.dismiss()
            else -> {
                // onAgree may be null; the dialog is still dismissed, and only after the callback
                // returns.
                owner.onAgree?.invoke()
                owner.dismiss()
            }
        }
    }

    private companion object {
        const val KIND_CANCEL = 0
    }
}
