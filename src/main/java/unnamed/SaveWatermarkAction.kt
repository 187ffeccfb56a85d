package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope

class SaveWatermarkAction(
    private val forceReload: Boolean,
    private val dialog: RenewalReminderDialog
) : suspend (CoroutineScope) -> Unit {
    /** The launchable form DialogClickHandler starts (the completion is not used). */
    constructor(forceReload: Boolean, dialog: RenewalReminderDialog, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(forceReload, dialog)

    override suspend fun invoke(scope: CoroutineScope) = run()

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

/** Saves the "no watermark" choice on the server (true clears the watermark); false when not saved. */
private suspend fun SlidesExportManager.Companion.setWatermarkEnabled(clearWatermark: Boolean): Boolean =
    preferenceRepository.updateClearWatermark(clearWatermark)
