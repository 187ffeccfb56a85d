package unnamed

import android.net.Uri
import android.view.View
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView

/**
 * One handler class serves several callbacks. kind picks the branch and also fixes what type p1
 * must be.
 */
class CommInputClickHandler(
    val inputView: CommInputView,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Kinds 0-3 expect a View, 4 a HomeFileBean, 6 a nullable Uri, and any other kind a Number. A
     * mismatched argument throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 1, 2, 3 -> {
            invoke(p1 as View)
        }

        4 -> {
            val fileBean = p1 as HomeFileBean
            inputView.refreshFileItem(fileBean)
        }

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

        else -> {
            // Converted before the inner when, so kind 5 must also receive a Number even though it
            // does not use it.
            val requestCode = (p1 as Number).toInt()
            when (kind) {
                5 -> {
                    inputView.updateSubmitIcon()
                    inputView.updateAddFileIcon()
                }

                else -> {
                    inputView.replaceImage
                    CommInputView.handleChoiceFile(inputView, requestCode)
                }
            }
        }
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

            2 -> {
                inputView.viewBinding.etInput.setText("")
            }

            else -> {
                // The external callback runs before the popup type is chosen and the popup is
                // shown.
                inputView.onChoiceFileClick?.invoke()
                inputView.mShowFilePopupType =
                    if (!inputView.mChoiceFileEnable) {
                        // Popup type 2 when file choice is disabled, 1 otherwise.
                        2
                    } else 1

                inputView.showFilePopup(view, null)
            }
        }
    }
}
