/*
 * Adjusts two phone-login screens for the on-screen keyboard. For kind 16 or 17 it reads the
 * keyboard's bottom inset and passes it, with the view binding held in second, to the matching
 * fragment's adjustForKeyboard. The kind value alone decides which binding type second is cast to,
 * so the constructor arguments must agree with it.
 */
package unnamed

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationView
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

/** 窗口 insets 回调，由 [kind] 决定执行哪个分支，[first]/[second] 为捕获的参数（库内部回调的副本在 DispatchAdapterLibraryCopy） */
class DispatchAdapter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : OnApplyWindowInsetsListener {

    /**
     * Every branch returns the incoming insets unchanged rather than a consumed copy, so they keep
     * reaching other listeners.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            16 -> {
                // A kind of 16 with any other object in second throws ClassCastException.
                val binding = second as PhoneInputBinding
                // The fragment receives 0 whenever the keyboard is hidden; a visible keyboard with
                // a bottom inset of 900 passes 900.
                val imeBottom = if (insets.isVisible(WindowInsetsCompat.Type.ime()))
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
                PlPhoneInputFrag.adjustForKeyboard(binding, imeBottom)
                return insets
            }
            17 -> {
                // Same handling as kind 16, but second must be a PlFragInputVerifyLayoutBinding
                // and the verify screen is adjusted.
                val binding = second as PlFragInputVerifyLayoutBinding
                val imeBottom = if (insets.isVisible(WindowInsetsCompat.Type.ime()))
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
                PlVerifyInputFrag.adjustForKeyboard(binding, imeBottom)
                return insets
            }
            // Kinds 18 to 21 and the rest, which no file builds, are in DispatchAdapterUnwired.
            else -> return insets
        }
    }
}
