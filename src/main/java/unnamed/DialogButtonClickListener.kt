package unnamed

import android.view.View

class DialogButtonClickListener(
    private val kind: Int,
    private val holder: ClawMorePopupWindow,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The popup is dismissed before either action runs. Kind 0 means onScheduledTask, and
        // any other kind means onSettings.
        holder.dismiss()
        if (kind == 0) holder.onScheduledTask.invoke() else holder.onSettings.invoke()
    }
}
