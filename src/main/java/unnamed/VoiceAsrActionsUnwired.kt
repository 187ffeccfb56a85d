package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.business.claw.ClawAutomationActivity
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/**
 * Indexes 0 to 5 and the rest (8) of VoiceAsrActions, moved out of it: nothing constructs a
 * VoiceAsrActions with these indexes (1, 4 and 8 only from moved ones), and they need members no
 * file holds, so this file stays out of the build.
 */
internal class VoiceAsrActionsUnwired(
    private val host: AsrCommentSender,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                host.backPressedFlag.set(false)
                if (host.pendingStartAuth) {
                    Analytics.trackEventWithDefaults("voice_auth_success", null)
                    host.pendingStartAuth = false
                }
                // Skips while the voice view is still animating, so a repeat tap does not add a
                // second view.
                if (host.voiceAsrView?.isAnimating() != true) {
                    host.binding?.let { b ->
                        host.pendingText = b.inputField.text?.toString().orEmpty()
                        val voice = VoiceAsrView(host.requireActivity(), null)
                        voice.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                        voice.id = com.solrodor.kmzs.R.id.asrView
                        host.voiceAsrView = voice
                        b.container.addView(voice)
                        // Dismissing the voice view runs the else branch, which restores the input
                        // text.
                        voice.setDismissListener(VoiceAsrActions(host, 8))
                        voice.setOnActionListener(AsrInputDispatcher(1, host))
                        voice.show()
                        // Back press is intercepted while the voice view is shown. The else branch
                        // turns this off again.
                        host.backPressCallback.isEnabled = true
                    }
                }
                return
            }
            1 -> {
                try {
                    // A failure to open the permission screen is ignored.
                    XXPermissions.startPermissionActivity(host.requireActivity(), "android.permission.RECORD_AUDIO")
                } catch (e: Exception) {
                }
                return
            }
            2 -> {
                host.backPressedFlag.set(false)
                // Confirming this dialog opens the permission screen through index 1.
                PermissionDialogs.showConfirmDialog(
                    host.requireActivity(),
                    com.solrodor.kmzs.R.string.str_app_ts_record_perm_title,
                    com.solrodor.kmzs.R.string.str_app_ts_record_perm_info,
                    PopupDismissActions.dismissSecond,
                    VoiceAsrActions(host, 1)
                )
                return
            }
            3 -> {
                host.loadMessages()
                return
            }
            4 -> {
                try {
                    val perms = mutableListOf(
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_VIDEO
                    )
                    // READ_MEDIA_VISUAL_USER_SELECTED is requested only on API 34 and above.
                    if (android.os.Build.VERSION.SDK_INT > 33) {
                        perms.add(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    }
                    XXPermissions.startPermissionActivity(host.requireActivity(), perms, LogListener(0, host))
                } catch (e: Exception) {
                }
                return
            }
            5 -> {
                PermissionDialogs.showConfirmDialog(
                    host.requireActivity(),
                    com.solrodor.kmzs.R.string.str_storage_perm_title,
                    com.solrodor.kmzs.R.string.str_storage_perm_info,
                    PopupDismissActions.dismissThird,
                    VoiceAsrActions(host, 4)
                )
                return
            }
            else -> {
                host.backPressCallback.isEnabled = false
                // For example, "Hi " plus content "there" gives "Hi there". A missing view adds
                // nothing.
                host.setInputText(host.pendingText + (host.voiceAsrView?.getContent() ?: ""))
                return
            }
        }
    }
}
