/*
 * Runs one input-bar action of an agent session screen, chosen by kind: opening the voice input
 * overlay, asking for microphone or image permissions, opening the photo gallery, or writing
 * dictated text back into the input field. Kinds chain into each other. The permission dialogs
 * carry kind 1 or kind 4 as their callback, and the voice overlay gets kind 7 as its dismiss
 * listener, which lands in the else branch.
 */
package unnamed

import android.os.Build
import android.view.ViewGroup
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/**
 * Each kind is one action: it runs performAction and returns Unit (kind 6, the file strip's
 * adapter, is in VoiceInputActionLambdaUnwired.kt).
 */
class VoiceInputActionLambda(
    private val owner: AgentSessionFragment2,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        performAction()
        return Unit
    }

    private fun performAction() {
        when (kind) {
            0 -> {
                owner.isAttached.set(false)
                if (owner.isComposing) {
                    Analytics.trackEventWithDefaults("voice_auth_success", null)
                    owner.isComposing = false
                }
                // If an overlay is still animating, the call stops here, after the attach and
                // composing flags have already been cleared.
                if (owner.voiceInputView?.isAnimating() == true) {
                    return
                }
                // Text typed before dictation is saved now, so the else branch can put it in front
                // of the recognized content.
                owner.inputText = owner.binding.input.text?.toString() ?: ""
                owner.voiceInputView = VoiceAsrView(
                    owner.fragment.requireContext(),
                    null
                ).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    id = R.id.asrView
                }.also { v ->
                    owner.binding.asrContainer.addView(v)
                }
                owner.voiceInputView?.setDismissListener(VoiceInputActionLambda(owner, 7))
                owner.voiceInputView?.setOnActionListener(AsrActionListener(0, owner))
                owner.voiceInputView?.show()
                owner.keyboardListener.setEnabled(true)
            }

            3 -> {
                AgentSessionFragment2.fetchPhotoGallery(owner)
            }

            4 -> {
                try {
                    val permissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        permissions.r()
                    }
                    // XXPermissions opens the permission settings screen. Any exception it throws
                    // is swallowed, and the action then does nothing.
                    XXPermissions.startPermissionActivity(
                        owner.fragment,
                        permissions,
                        ImeInsetsListener(owner)
                    )
                } catch (e: Exception) {
                    // ignore
                }
            }

            5 -> {
                ConfirmDialogs.showConfirmDialog(
                    owner.fragment.context, R.string.str_storage_perm_title,
                    R.string.str_storage_perm_info,
                    AgentPageFactory.CLOSE_POPUP,
                    VoiceInputActionLambda(owner, 4)
                )
            }

            1 -> {
                try {
                    XXPermissions.startPermissionActivity(
                        owner.fragment.requireActivity(),
                        arrayOf("android.permission.RECORD_AUDIO")
                    )
                } catch (e: Exception) {
                    // ignore
                }
            }

            2 -> {
                owner.isAttached.set(false)
                ConfirmDialogs.showConfirmDialog(
                    owner.fragment.requireContext(),
                    R.string.str_app_ts_record_perm_title,
                    R.string.str_app_ts_record_perm_info,
                    AgentPageFactory.DISMISS_POPUP,
                    VoiceInputActionLambda(owner, 1)
                )
            }

            else -> {
                // Reached by kind 7 and by any other kind outside 0 to 5. It turns off the
                // keyboard listener that kind 0 enabled, then rebuilds the field. For example,
                // saved "Hello " plus content "world" gives "Hello world" with the cursor at 11.
                owner.keyboardListener.setEnabled(false)
                val newText = (owner.inputText) + (owner.voiceInputView?.content ?: "")
                owner.binding.input.run {
                    setText(newText)
                    setSelection(newText.length)
                }
            }
        }
    }
}
