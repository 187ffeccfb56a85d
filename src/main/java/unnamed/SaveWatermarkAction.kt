package unnamed

import com.solrodor.kmzs.R

class SaveWatermarkAction(
    private val forceReload: Boolean,
    private val dialog: RenewalReminderDialog
) {
    suspend fun run() {
            // The dialog is dismissed and its content callback runs only after a successful save.
            if (SlidesExportManager.setWatermarkEnabled(forceReload)) {
                ToastUtils2.showResource(R.string.str_watermark_save_success)
                dialog.dismiss()
                dialog.content?.invoke()
            } else {
                ToastUtils2.showResource(R.string.str_network_error_reload)
            }
        }
}
