/*
 * Drives an audio playback screen: it inflates the views, wires the buttons and a touch strip for
 * seeking to a view model held in the host activity's store, and draws the model's UI state.
 * onCreate reads the URL, title and presign flag from the host intent and starts a new load only
 * when the URL differs from the model's last one, so a recreated screen keeps what is already
 * playing. Two collectors, active only while STARTED, apply UI state and one-off events. While a
 * drag is in progress, the `seeking` flag stops state updates from overwriting the dragged
 * position, and onPause pauses any running playback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch
import java.util.Locale

class AudioPlayFragment : BaseViewBindingActivity2() {

    /**
     * Set by inflateBinding and cleared in onDestroy; later uses go through a null check, so
     * callbacks that arrive after destroy touch no views.
     */
    var binding: ActivityClawAudioPlayBinding? = null
    /**
     * Scoped to the host activity's store, so the model, its player and lastUrl outlive this
     * object and survive its recreation.
     */
    override val viewModel: AudioPlayerViewModel by ViewModelLazy(
        AudioPlayerViewModel::class,
        { hostActivity().viewModelStore },
        { hostActivity().defaultViewModelProviderFactory },
        { hostActivity().defaultViewModelCreationExtras }
    )
    var loadingDialog: LoadingDialog2? = null
    /**
     * True from touch down until up or cancel; renderState leaves progress and position alone
     * while it is set.
     */
    var seeking = false

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_claw_audio_play, null, false)
        // Holds the ID of the last lookup, so the exception below names the first view that was
        // not found.
        var id = R.id.clControl
        // Each lookup leaves the run block on null and falls through to the throw; the function
        // returns only once every view is found.
        run {
            val clControl = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.flCenterPlay
            val flCenterPlay = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.flMiniPlay
            val flMiniPlay = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivCenterPlay
            val ivCenterPlay = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivMiniPause
            val ivMiniPause = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivMiniPlay
            val ivMiniPlay = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivShare
            val ivShare = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivWaveform
            val ivWaveform = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.pbProgress
            val pbProgress = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.progressTouch
            val progressTouch = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.statusBar
            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.tvDuration
            val tvDuration = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvPosition
            val tvPosition = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            return ActivityClawAudioPlayBinding(
                view as ConstraintLayout, clControl, flCenterPlay, flMiniPlay, ivBack, ivCenterPlay,
                ivMiniPause, ivMiniPlay, ivShare, ivWaveform, pbProgress, progressTouch, statusBar,
                tvDuration, tvPosition
            ).also { binding = it }
        }
        // Reached only when a required child view is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        binding?.apply {
            ivBack.setDebouncedClickListener {
                hostActivity().finish()
            }
            ivShare.setDebouncedClickListener {
                viewModel.shareCurrentAudio()
            }
            flMiniPlay.setDebouncedClickListener {
                viewModel.togglePlayback()
            }
            flCenterPlay.setDebouncedClickListener {
                viewModel.togglePlayback()
            }
            // Down starts a drag and previews, move only previews, up or cancel commits; returning
            // true for these keeps the rest of the gesture coming to this view.
            progressTouch.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        seeking = true
                        val ratio = updateProgress(v, event.x, viewModel.durationMs)
                        viewModel.previewSeek(ratio)
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val ratio = updateProgress(v, event.x, viewModel.durationMs)
                        viewModel.previewSeek(ratio)
                        true
                    }
                    // seeking is cleared before the commit, so the next state emission redraws the
                    // bar and position text from the model.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        seeking = false
                        viewModel.commitSeek()
                        true
                    }
                    else -> false
                }
            }
        }
        // Missing extras become an empty string or false.
        val url = hostActivity().intent.getStringExtra("extra_audio_url").orEmpty()
        val title = hostActivity().intent.getStringExtra("extra_audio_title").orEmpty()
        val needPresign = hostActivity().intent.getBooleanExtra("extra_need_presign", false)
        // A blank URL only emits an error event; nothing is stopped or loaded.
        if (url.isBlank()) {
            viewModel.events.tryEmit(ErrorEvent(R.string.str_claw_audio_url_empty))
        } else if (url != viewModel.lastUrl) {
            viewModel.lastUrl = url
            viewModel.title = title
            // Per-track flags and the cached media URL are reset, and the shared player is
            // stopped, before the new track loads.
            viewModel.pendingPlay = false
            viewModel.resumeAfterPause = false
            viewModel.mediaUrl = null
            AudioPlayerManager.stop()
            // Cancelling the earlier job keeps a slower, older load from finishing after the new
            // one.
            viewModel.loadJob?.cancel(null)
            // Launched in the model's scope, so the load is not tied to this screen's lifecycle.
            viewModel.loadJob = viewModel.viewModelScope.launch {
                viewModel.loadAudio(url, needPresign)
            }
        }
        hostActivity().lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so no views are drawn while
            // the screen is stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    renderState(state)
                }
            }
        }
        // The model's one-off events: an error shows its message; a file made ready to share opens the share sheet.
        hostActivity().lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is ErrorEvent -> ToastUtils2.showResource(event.messageRes)
                        is ShareData -> FileDirs.toShareUri(hostActivity(), event.file).shareUri(hostActivity(), event.mimeType)
                    }
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Both flags are cleared on every pause, whether or not audio was playing.
        viewModel.resumeAfterPause = false
        viewModel.pendingPlay = false
        val player: Player = viewModel.player
        if (player.isPlaying) {
            player.pause()
            // Refreshes the model's progress right after pausing, so the stopped position is
            // shown.
            viewModel.updateProgress()
        }
    }

    /**
     * Maps a touch x to a 0..1 ratio and draws it at once. Width is at least 1, so an unmeasured
     * view does not divide by zero. Example: width 400 and x 100 give ratio 0.25 and progress 250;
     * with a 600000 ms duration that is 150 s, shown as "2:30". It also sets seeking, so a move
     * without a prior down still holds off state updates.
     */
    fun updateProgress(view: View, x: Float, durationMs: Long): Float {
        seeking = true
        val width = view.width.coerceAtLeast(1)
        val ratio = (x / width.toFloat()).coerceIn(0f, 1f)
        binding?.apply {
            // The bar uses a 0..1000 scale, the same one renderState uses.
            pbProgress.progress = (ratio * 1000).toInt().coerceIn(0, 1000)
            // Seconds are truncated; 3725 s shows as "1:02:05", because the hour field appears
            // only when hours > 0.
            val totalSeconds = ((durationMs.toDouble() * ratio).toLong() / 1000L).coerceAtLeast(0L)
            val hours = totalSeconds / 3600L
            val minutes = totalSeconds % 3600L / 60L
            val seconds = totalSeconds % 60L
            tvPosition.text = if (hours > 0L) {
                String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.US, "%d:%02d", minutes, seconds)
            }
        }
        return ratio
    }

    fun renderState(state: UiState) {
        val binding = binding ?: return
        // The screen stays on only while audio is playing.
        binding.root.keepScreenOn = state.playing
        binding.flCenterPlay.isVisible = !state.playing
        binding.ivMiniPlay.isVisible = !state.playing
        binding.ivMiniPause.isVisible = state.playing
        // The center button shows only when not playing, so its label is always play.
        binding.flCenterPlay.contentDescription = hostActivity().getString(R.string.str_claw_audio_play)
        binding.flMiniPlay.contentDescription = hostActivity().getString(
            if (state.playing) R.string.str_claw_audio_pause else R.string.str_claw_audio_play
        )
        // While dragging, the finger's position is kept rather than the player's.
        if (!seeking) {
            binding.pbProgress.progress = (state.progress * 1000).toInt().coerceIn(0, 1000)
            binding.tvPosition.text = state.positionText
        }
        binding.tvDuration.text = state.durationText

        // At most one dialog is kept while sharing; a new one is made only if there is none or the
        // current one was hidden.
        if (state.sharing) {
            val dialog = loadingDialog
            if (dialog == null || !dialog.isShowing) {
                loadingDialog = LoadingDialog2(hostActivity()).also { it.show() }
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The dialog is dismissed and released before the binding is dropped.
        loadingDialog?.dismiss()
        loadingDialog = null
        binding = null
        super.onDestroy(owner)
    }
}
