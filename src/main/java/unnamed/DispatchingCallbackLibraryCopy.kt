package unnamed

import android.graphics.Canvas
import android.view.Display
import android.view.MenuItem
import android.view.View
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView

// Moved out of DispatchingCallback: copies of media3, CameraX, navigation-ui and material internals
// that no app code constructs or calls; they need library-internal members no file holds.
object DispatchingCallbackLibraryCopy {

    class Callback(@JvmField val kind: Int, @JvmField val target: Any?) :
        CallbackToFutureAdapter.Resolver<Any?>,
        ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>, DefaultTrackSelector.TrackInfo.Factory<Nothing>,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener,
        BinarySearchSeeker.SeekTimestampConverter, Consumer<CuesWithTiming>, NavigationBarView.OnItemSelectedListener,
        AccessibilityViewCommand, CanvasCompat.CanvasOperation {
        /**
         * The kind is not checked here, so the target must be a SimpleBasePlayer whenever this
         * overload is used.
         */
        override fun invoke(listener: Any, flags: FlagSet) {
            target as SimpleBasePlayer; listener as Player.Listener; SimpleBasePlayer.t(target, listener, flags)
        }
        override fun invoke(listener: Any) {
            // Kind 3 carries Tracks and every other kind carries MediaMetadata; a mismatched target
            // fails the cast.
            when (kind) {
                3 -> { target as Tracks; listener as Player.Listener; SimpleBasePlayer.d(target, listener) }
                else -> { target as MediaMetadata; listener as Player.Listener; SimpleBasePlayer.G(target, listener) }
            }
        }
        override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
            target as BottomSheetDragHandleView; return BottomSheetDragHandleView.a(target, view, arguments)
        }
        override fun run(canvas: Canvas): Unit {
            // Kind 14 clips through the maskable layout, and every other kind draws through the
            // navigation view.
            when (kind) {
                14 -> { target as MaskableFrameLayout; MaskableFrameLayout.b(target, canvas) }
                else -> { target as NavigationView; NavigationView.a(target, canvas) }
            }
        }
        override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
            target as VideoFrameReleaseHelper; VideoFrameReleaseHelper.a(target, defaultDisplay)
        }
        override fun accept(t: CuesWithTiming) {
            // Kind 10 feeds the extractor, and every other kind hands cues to the sink.
            when (kind) {
                10 -> { target as SubtitleExtractor; SubtitleExtractor.a(target, t) }
                else -> { target as SubtitleSink; target.onCues(t) }
            }
        }
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            target as NavController; return NavigationUI.a(target, item)
        }
        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            // Kinds 0 and 1 select their own resolvers, and every other kind is treated as an
            // AudioSource.
            when (kind) {
                0 -> { target as CameraRepository; return CameraRepository.b(target, completer) }
                1 -> { target as LiveDataObservable; return LiveDataObservable.a(target, completer) }
                else -> { target as AudioSource; return AudioSource.a(target, completer) }
            }
        }
        override fun timeUsToTargetTime(positionUs: Long): Long {
            // The binary search seeks by sample number, so a time in microseconds becomes the matching
            // FLAC sample index.
            target as FlacStreamMetadata; return target.getSampleNumber(positionUs)
        }
        @Suppress("UNCHECKED_CAST")
        override fun create(rendererIndex: Int, group: TrackGroup, trackTypes: IntArray): List<Nothing> {
            target as DefaultTrackSelector.Parameters
            return DefaultTrackSelector.c(target, rendererIndex, group, trackTypes) as List<Nothing>
        }
        override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
            target as RandomTrackSelection.Factory; return RandomTrackSelection.Factory.a(target, definition)
        }
    }
}
