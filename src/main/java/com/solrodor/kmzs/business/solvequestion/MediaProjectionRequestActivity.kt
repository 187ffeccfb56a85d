/*
 * Shows the system screen-capture consent dialog once per fresh creation and records it in
 * analytics. Its result is mapped to RESULT_OK only when approved with data, otherwise to
 * RESULT_CANCELED, before being passed to ActivityResultHandler.
 */
package com.solrodor.kmzs.business.solvequestion

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.ActivityResultHandler
import unnamed.Analytics

class MediaProjectionRequestActivity : ComponentActivity() {

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                setResult(RESULT_OK)
            } else {
                setResult(RESULT_CANCELED)
            }
            // The grant goes to the running float window service (capture setup, or stop on
            // cancel); that handler finishes this activity on every path.
            ActivityResultHandler(11, this).onActivityResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity skips relaunching, so the consent dialog is not shown twice. The
        // pending result still reaches the callback.
        if (savedInstanceState == null) {
            val mediaProjectionManager =
                getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            Analytics.trackEvent("float_repop_show")
            resultLauncher.launch(mediaProjectionManager.createScreenCaptureIntent())
        }
    }
}
