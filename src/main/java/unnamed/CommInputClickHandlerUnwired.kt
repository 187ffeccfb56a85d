package unnamed

import android.net.Uri
import android.view.View
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView

// Moved out of CommInputClickHandler: kinds 0 (send), 1 (voice) and 6 (picked document), which no
// file constructs (CommInputView sets its own send, voice and document callbacks); they need
// CommInputView.eventChannel with ActionMessage, CommInputView.canSubmit/submit/animatePress/
// addPickedFiles, SubmitAssert.showHint, CommInputView forms of PermissionGrantedCallback and
// PermissionDeniedCallback, PermissionRationaleCallback, ToastUtil and EventDispatcher.getDefault,
// which no file holds. Kept here unchanged, out of the build.
object CommInputClickHandlerUnwired {

    class Handler(val inputView: CommInputView, val kind: Int) {

    fun invoke(p1: Any?): Any? = when (kind) {
        // A null Uri is ignored. Any exception while checking or adding the file is swallowed, so
        // a bad pick never reaches the caller.
        6 -> {
            (p1 as Uri?)?.let { uri ->
                try {
                    if (inputView.isAcceptedFile(uri)) {
                        inputView.addPickedFiles(listOf(uri), 4)
                    } else {
                        ToastUtil.showMessage(StringResolver.getString(R.string.str_local_file_not_supported))
                    }
                } catch (_: Exception) {
                }
            }
            Unit
        }

        else -> invoke(p1 as View)
    }

    fun invoke(view: View) {
        when (kind) {
            0 -> {
                // While generating, the send button stops generation by sending an ActionMessage
                // instead of submitting.
                if (inputView.isGenerating) {
                    CommInputView.animatePress(inputView, view)
                    System.currentTimeMillis()
                    inputView.eventChannel.send(ActionMessage())
                } else if (CommInputView.canSubmit(inputView)) {
                    CommInputView.animatePress(inputView, view)
                    Analytics.trackEventSimple("dialogue_send_click", null, 6)
                    // A logged-out user gets a login event tagged "dialogue", and the input stays
                    // unsent.
                    if (!UserSessionManager.isLoggedIn()) {
                        EventDispatcher.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
                    } else {
                        CommInputView.submit(inputView)
                    }
                } else {
                    inputView.submitAssert.showHint(inputView)
                }
            }

            1 -> {
                Analytics.trackEventWithDefaults("voice_button_click", null, 0, 6)
                inputView.hideIme()
                // Set before any permission outcome is known.
                inputView.submitting.set(true)
                val permissions = mutableListOf<PermissionItem>()
                permissions.add(PermissionItem("android.permission.RECORD_AUDIO"))
                try {
                    val context = inputView.context
                    if (!XXPermissions.isGrantedPermissions(
                            context,
                            "android.permission.RECORD_AUDIO"
                        )
                    ) {
                        // Set only when RECORD_AUDIO is not yet granted. An exception from the
                        // check leaves the flag unchanged.
                        inputView.hasPendingAction = true
                    }
                } catch (_: Exception) {
                }
                (if (inputView.fragment != null) inputView.fragment else null)?.let {
                    // Runs only when the view has a fragment. Otherwise no permission is
                    // requested.
                    PermissionRequester.requestPermissionsForOwner(
                        owner = it,
                        perms = permissions,
                        ok = PermissionGrantedCallback(inputView, 0),
                        fail = PermissionDeniedCallback(inputView, it, 1),
                        rationale = PermissionRationaleCallback.INSTANCE
                    )
                }
            }

        }
    }
    }
}
