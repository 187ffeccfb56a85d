package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/** What a permission request is for; it picks the explanation shown for refused permissions. */
enum class PermissionScene { GALLERY, RECORD_AUDIO }

/** Runtime permission requests of the claw screens. */
object PermissionHelper {
    fun request(
        activity: FragmentActivity,
        permissions: List<PermissionItem>,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        scene: PermissionScene,
    ) {
        PermissionRequester.requestPermissionsForOwner(
            activity,
            permissions,
            onGranted,
            onDenied,
            when (scene) {
                PermissionScene.RECORD_AUDIO -> PermissionRequester::showAudioPermissionRationale
                PermissionScene.GALLERY -> PermissionRequester::showStoragePermissionRationale
            },
        )
    }
}

/**
 * Results of the workbench's permission requests: 0 microphone granted (opens the voice input the
 * user asked for), 2 microphone refused, 3 media granted (opens the media picker), 5 media refused.
 * A permission refused for good opens the app's permission page.
 */
class ClawPermissionCallback(private val page: ClawWorkbenchFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> if (page.voiceRequested.getAndSet(false)) page.showVoiceInput()
            2 -> {
                page.voiceRequested.set(false)
                page.audioPermissionAsked = false
                openSettingsIfBlocked("android.permission.RECORD_AUDIO")
            }
            3 -> page.loadMessages()
            else -> openSettingsIfBlocked("android.permission.READ_MEDIA_IMAGES")
        }
    }

    private fun openSettingsIfBlocked(permission: String) {
        val activity = page.activity
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            XXPermissions.startPermissionActivity(activity, permission)
        }
    }
}

/**
 * Opens the speech panel over the workbench. When it closes, the recognised text is appended to
 * what the input held when it opened.
 */
fun ClawWorkbenchFragment.showVoiceInput() {
    val b = binding ?: return
    if (voiceAsrView?.isAnimating() == true) return
    val prefix = b.etInput.text?.toString().orEmpty()
    val voiceView = VoiceAsrView(activity, null).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )
        id = R.id.asrView
    }
    voiceView.dismissListener = {
        backPressedCallback.isEnabled = false
        setInputText(prefix + voiceView.content)
        (voiceView.parent as? android.view.ViewGroup)?.removeView(voiceView)
        if (voiceAsrView === voiceView) voiceAsrView = null
    }
    voiceAsrView?.release()
    (voiceAsrView?.parent as? android.view.ViewGroup)?.removeView(voiceAsrView)
    b.clRoot.addView(voiceView)
    voiceAsrView = voiceView
    backPressedCallback.isEnabled = true
    voiceView.show()
}
