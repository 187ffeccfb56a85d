package unnamed

import android.os.Build
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/**
 * Kinds 1 to 6, 8 to 12 and the rest (18) of VoiceInputAction, moved out of it: nothing constructs
 * a VoiceInputAction with these kinds (2, 5 and 18 only from moved kinds), and they need members
 * no file holds, so this file stays out of the build.
 */
internal class VoiceInputActionUnwired(
    private val kind: Int,
    private val owner: HomeFragment2,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // If the adapter cannot be built, the caller gets null instead of a crash.
            8 -> return try {
                HomeFileAdapter(
                    context = owner.baseFragment().requireContext(),
                    onDeleteClick = HomeActionLambda2(1, owner),
                    onImageClick = ClickActionHandler2(12, owner),
                    isUploading = HomeActionLambda2(2, owner)
                )
            } catch (e: Exception) {
                null
            }
            // Empty string when either the arguments bundle or the key is missing.
            9 -> return owner.baseFragment().arguments?.getString("function_module", "") ?: ""
            10 -> return owner.baseFragment().arguments?.let { bundle ->
                BundleCompat.getParcelable(
                    bundle,
                    "functionBean",
                    HomePreChildObj::class.java
                )
            }
            // False when the arguments bundle or the key is missing.
            11 -> return owner.baseFragment().arguments?.getBoolean("extra_is_anim", false) ?: false
            // 0 when the arguments bundle or the key is missing.
            12 -> return owner.baseFragment().arguments?.getInt("extra_action_type", 0) ?: 0
            5 -> try {
                val permissions = arrayOf(
                    Permission.READ_MEDIA_IMAGES
                )

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    permissions.r()
                }

                // Opens the permission settings page, and MediaPermissionPageCallback handles the
                // return. Any exception is dropped.
                XXPermissions.startPermissionActivity(
                    owner.baseFragment(),
                    permissions,
                    MediaPermissionPageCallback(owner)
                )
            } catch (e: Exception) {
            }
            // Confirming runs kind 5, which opens the media permission page.
            6 -> ConfirmDialogs.showConfirmDialog(
                dialog = owner.baseFragment().context,
                title = R.string.str_storage_perm_title,
                message = R.string.str_storage_perm_info,
                onDismiss = ActionLambda5.dismissPopupActionAlt,
                onConfirm = VoiceInputAction(5, owner)
            )
            4 -> owner.openFilePicker()
            2 -> try {
                XXPermissions.startPermissionActivity(
                    owner.baseFragment().requireActivity(),
                    Permission.RECORD_AUDIO
                )
            } catch (e: Exception) {
            }
            1 -> {
                // Permission granted. A recorded earlier denial is reported as recovered once and
                // then cleared.
                owner.sendingFlag.set(false)
                if (owner.recordPermissionDenied) {
                    Analytics.trackEventWithDefaults("voice_auth_success", null)
                    owner.recordPermissionDenied = false
                }
                // Skipped after the view is destroyed or while an ASR view is still animating, so
                // a second overlay is not added over it.
                if (!owner.viewDestroyed && owner.voiceAsrView?.isAnimating() != true) {
                    // Text already typed is kept so that the recognised speech can be appended to
                    // it on dismiss.
                    owner.pendingText = owner.viewBinding.edInput.text?.toString().orEmpty()
                    owner.voiceAsrView = VoiceAsrView(owner.baseFragment().requireContext(), null)
                    // -1 is MATCH_PARENT, so the overlay covers the whole root layout.
                    owner.voiceAsrView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
                    owner.voiceAsrView?.id = R.id.asrView
                    owner.viewBinding.rootLayout.addView(owner.voiceAsrView)
                    // Kind 18 falls to the else branch, which writes pendingText plus the
                    // recognised content back into the input.
                    owner.voiceAsrView?.setDismissListener(VoiceInputAction(18, owner))
                    owner.voiceAsrView?.setOnActionListener(ActionDispatcher(3, owner))
                    owner.voiceAsrView?.show()
                }
            }
            3 -> {
                owner.sendingFlag.set(false)
                // Permission refused. Confirming runs kind 2, which opens the system page for
                // RECORD_AUDIO.
                ConfirmDialogs.showConfirmDialog(
                    dialog = owner.baseFragment().requireContext(),
                    title = R.string.str_app_ts_record_perm_title,
                    message = R.string.str_app_ts_record_perm_info,
                    onDismiss = ActionLambda5.dismissPopupAction,
                    onConfirm = VoiceInputAction(2, owner)
                )
            }
            else -> {
                // Example: pendingText "Hi " and recognised "there" give "Hi there", with the
                // cursor after the last character.
                val sb = StringBuilder()
                sb.append(owner.pendingText)
                sb.append(owner.voiceAsrView?.getContent() ?: "")
                val res = sb.toString()
                owner.viewBinding.edInput.setText(res)
                owner.viewBinding.edInput.setSelection(res.length)
            }
        }
        return Unit
    }
}
