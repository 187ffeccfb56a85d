package unnamed

import android.Manifest
import android.view.ViewGroup
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView

/*
 * What the AI image tab (DelayedHost) does once the permissions its voice button and image picker
 * ask for (FragmentClickHandler kinds 2 and 15) are granted or denied. The same steps stand in
 * ChatInputActions kinds 0-5 (left out of the build: written against other DelayedHost names).
 */

/**
 * Opens the voice input panel over the page. The typed text is kept in pendingText; when the
 * panel closes, the recognized text is appended to it in the input.
 */
internal fun DelayedHost.onAudioPermissionGranted() {
    // Tracked once, right after the permission was granted on this tap.
    if (needAudioPermission) {
        Analytics.trackEventWithDefaults("voice_auth_success")
        needAudioPermission = false
    }
    // A panel that is still animating is left alone, so repeated taps add no second panel.
    if (voiceAsrView?.isAnimating() == true) return
    val context = getSafeContext() ?: return
    pendingText = binding().edInput.text?.toString().orEmpty()
    voiceAsrView?.let { old -> (old.parent as? ViewGroup)?.removeView(old) }
    val voiceView = VoiceAsrView(context, null)
    voiceView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    voiceView.id = R.id.asrView
    voiceView.dismissListener = {
        val text = pendingText + voiceView.content
        binding().edInput.setText(text)
        binding().edInput.setSelection(text.length)
        (voiceView.parent as? ViewGroup)?.removeView(voiceView)
    }
    // The panel's send button goes through VoiceAsrClickListener, which sends for this page.
    voiceView.setOnActionListener(ActionDispatcher(2, this))
    voiceAsrView = voiceView
    binding().rootView.addView(voiceView)
    voiceView.show()
}

/**
 * Record permission denied. When the system will not ask again, the user is offered the app's
 * permission settings.
 */
internal fun DelayedHost.onAudioPermissionDenied(shouldShowRationale: Boolean) {
    needAudioPermission = false
    if (shouldShowRationale) return
    ConfirmDialogs.showConfirmDialog(
        getSafeContext(),
        R.string.str_app_ts_record_perm_title,
        R.string.str_app_ts_record_perm_info,
        {},
        { XXPermissions.startPermissionActivity(getFragment(), Manifest.permission.RECORD_AUDIO) }
    )
}

/** Media permission granted: the image picker opens. */
internal fun DelayedHost.onStoragePermissionGranted() {
    DelayedHost.pickImage(this)
}

/**
 * Media permission denied. When the system will not ask again, the user is offered the app's
 * permission settings.
 */
internal fun DelayedHost.onStoragePermissionDenied(shouldShowRationale: Boolean) {
    if (shouldShowRationale) return
    ConfirmDialogs.showConfirmDialog(
        getSafeContext(),
        R.string.str_storage_perm_title,
        R.string.str_storage_perm_info,
        {},
        { XXPermissions.startPermissionActivity(getFragment(), Manifest.permission.READ_MEDIA_IMAGES) }
    )
}
