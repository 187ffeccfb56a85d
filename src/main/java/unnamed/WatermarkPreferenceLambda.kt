/*
 * Loads the saved user preference and marks the dialog's watermark switch selected when
 * watermarking is disabled. A missing preference or a missing flag leaves the switch as it was.
 */
package unnamed

import com.solrodor.kmzs.bean.UserPreferenceBean
import kotlinx.coroutines.CoroutineScope

internal fun watermarkPreferenceBlock(dialog: RenewalReminderDialog): suspend CoroutineScope.() -> Unit = {
    val bean = SlidesExportManager.preferenceRepository.fetchUserPreference() as UserPreferenceBean?
    if (bean != null) {
        val watermarkEnabled = bean.watermarkEnabled
        if (watermarkEnabled != null) {
            dialog.watermarkBinding.ivSwitch.isSelected = !watermarkEnabled
        }
    }
}
