/*
 * Click handler for a SlidesDocInputView whose index picks the action: 0 clears the text field, 1
 * starts the voice-input path and any other index sends.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView

class SlidesInputClickListener(
    val view: SlidesDocInputView,
    val index: Int
) : (android.view.View) -> Unit {
    override fun invoke(v: android.view.View) {
        when (index) {
            0 -> view.binding.editText.setText("")
            1 -> {
                // While thinking or a PPT is busy, voice input is refused and onBusy is called
                // with true.
                if (view.thinking || view.pptBusy) {
                    view.onBusy?.invoke(true)
                } else {
                    Analytics.trackEventWithDefaults("voice_button_click")
                    view.hideKeyboard()
                    // The event is already tracked and the keyboard hidden, so a fragment that is
                    // not a LifecycleOwner leaves only those effects.
                    val owner = view.fragment as? LifecycleOwner ?: return
                    try {
                        if (!XXPermissions.isGrantedPermissions(
                                view.context,
                                "android.permission.RECORD_AUDIO"
                            )
                        ) {
                            // voiceActive is set only when the microphone permission is not yet
                            // granted; if the check throws, it stays unchanged.
                            view.voiceActive = true
                        }
                    } catch (e: Exception) {
                    }
                    // The request's outcome goes to SlidesAsrAction with index 0 or 2, with the
                    // default error handler covering errors.
                    PermissionRequester.requestPermissionsForOwner(
                        owner,
                        mutableListOf(PermissionRequest("android.permission.RECORD_AUDIO")),
                        SlidesAsrAction(view, 0),
                        SlidesAsrAction(view, 2),
                        SlidesPermissionErrorHandler.DEFAULT
                    )
                }
            }
            else -> view.onSendClicked()
        }
    }
}
