package unnamed

import com.solrodor.kmzs.bean.UserPreferenceBean

internal fun watermarkPreferenceBlock(dialog: ActionDialog2): suspend CoroutineScopeHandle.() -> Unit = {
    val bean = UserPreferenceRepository.shared.loadUserPreference() as UserPreferenceBean?
    if (bean != null) {
        val watermarkEnabled = bean.watermarkEnabled
        if (watermarkEnabled != null) {
            // The option is selected when the watermark is off; a null setting leaves it
            // unchanged.
            dialog.binding.watermarkOption.isSelected = !watermarkEnabled
        }
    }
}
