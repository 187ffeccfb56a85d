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
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

// Moved out of DispatchAdapter: the members it had as a copy of library internals (media3
// analytics listener events, camera provider/capture option matching, track selection, navigation
// item selection); nothing in the app builds DispatchAdapter for them and they call library
// internals no file holds, so this file stays out of the build.
class DispatchAdapterLibraryCopy(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Config.OptionMatcher,
    CallbackToFutureAdapter.Resolver<CameraX>,
    ListenerSet.Event<AnalyticsListener>,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * kind selects the event type, and second must have the matching type or the cast throws. Any
     * kind not listed, including 7, falls to the VideoSize branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: AnalyticsListener) {
        // For these events, first is always the EventTime.
        val eventTime = first as AnalyticsListener.EventTime?
        when (kind) {
            2 -> DefaultAnalyticsCollector.U(eventTime, second as PlaybackParameters?, listener)
            3 -> DefaultAnalyticsCollector.h0(eventTime, second as Tracks?, listener)
            4 -> DefaultAnalyticsCollector.B(eventTime, second as CueGroup?, listener)
            5 -> DefaultAnalyticsCollector.r(eventTime, second as TrackSelectionParameters?, listener)
            6 -> DefaultAnalyticsCollector.j0(eventTime, second as Player.Commands?, listener)
            8 -> DefaultAnalyticsCollector.l0(eventTime, second as AudioAttributes?, listener)
            9 -> DefaultAnalyticsCollector.e0(eventTime, second as Metadata?, listener)
            10 -> DefaultAnalyticsCollector.Y(eventTime, second as List<Nothing>?, listener)
            11 -> DefaultAnalyticsCollector.c0(eventTime, second as DeviceInfo?, listener)
            else -> DefaultAnalyticsCollector.f(eventTime, second as VideoSize?, listener)
        }
    }

    /**
     * This overload ignores kind and always casts first and second the same way.
     */
    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        DefaultAnalyticsCollector.G(first as DefaultAnalyticsCollector?, second as Player?, listener, flags)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<CameraX>): Any? =
        ProcessCameraProvider.c(first as ProcessCameraProvider?, second as CameraX?, completer)

    /**
     * kind 13 expects an IntArray in second; every other kind expects a String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<Nothing> {
        val parameters = first as DefaultTrackSelector.Parameters?
        return when (kind) {
            13 -> DefaultTrackSelector.d(parameters, second as IntArray?, rendererIndex, trackGroup, formatSupports)
            else -> DefaultTrackSelector.g(parameters, second as String?, rendererIndex, trackGroup, formatSupports)
        } as List<Nothing>
    }

    /**
     * This ignores kind; first and second must be the NavController and the NavigationView.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        NavigationUI.b(first as NavController?, second as NavigationView?, item)

    /**
     * This ignores kind; first is the builder and second is the Config being matched.
     */
    override fun onOptionMatched(option: Config.Option<*>): Boolean =
        CaptureRequestOptions.Builder.a(first as CaptureRequestOptions.Builder?, second as Config?, option)
}
