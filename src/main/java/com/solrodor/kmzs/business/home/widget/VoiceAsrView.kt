/*
 * Bottom voice-input panel that inflates its layout into itself, collects every required child
 * into a binding, and runs a show and dismiss cycle. show() resets per-recording state, disables
 * the action buttons, posts hideRunnable and wires the close, submit and stop buttons.
 * dismissWithAnimation() fades the backdrop and runs a slide animator whose listeners are handed
 * this view. release() and onDetachedFromWindow() undo that setup: the insets listener, the posted
 * runnable, a running slide and the pending coroutine jobs. Flags such as dismissing and cancelled
 * are public, so the listener objects that receive this view can reach them.
 */
package com.solrodor.kmzs.business.home.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.VoiceWaveView
import unnamed.Analytics
import unnamed.AssistantMessageBinding
import unnamed.AsrInputTarget
import unnamed.AttachStateListener
import unnamed.CoroutineScopes
import unnamed.ReportUtils
import unnamed.ViewActionTask
import unnamed.ViewConfigDispatcher
import unnamed.VoiceAsrAnimatorListener
import unnamed.VoiceAsrClickListener
import unnamed.FlowCloseAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import unnamed.VoiceAsrUpdateListener
import unnamed.setDebouncedClickListener

class VoiceAsrView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Built once during construction. inflate(layout, this) attaches the layout's views directly
     * under this view, and each child is then looked up among them. Any absent id throws before
     * the binding exists, so every binding field is non-null.
     */
    val binding: AssistantMessageBinding = run {
        LayoutInflater.from(context)
            .inflate(R.layout.show_voice_asr_layout, this)

        // Every child of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val closeAsrDialog = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.closeAsrDialog)
            ?: missingView(R.id.closeAsrDialog)
        val ivSendMsg = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.ivSendMsg)
            ?: missingView(R.id.ivSendMsg)
        val ivStopAsr = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.ivStopAsr)
            ?: missingView(R.id.ivStopAsr)
        val llAsrBottom = ViewBindings.findChildViewById<ConstraintLayout>(this, R.id.llAsrBottom)
            ?: missingView(R.id.llAsrBottom)
        val llStopAsr = ViewBindings.findChildViewById<LinearLayout>(this, R.id.llStopAsr)
            ?: missingView(R.id.llStopAsr)
        val llSubmitMsg = ViewBindings.findChildViewById<LinearLayout>(this, R.id.llSubmitMsg)
            ?: missingView(R.id.llSubmitMsg)
        val tvAsrResultArea = ViewBindings.findChildViewById<AppCompatEditText>(this, R.id.tvAsrResultArea)
            ?: missingView(R.id.tvAsrResultArea)
        val tvResidueInfo = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.tvResidueInfo)
            ?: missingView(R.id.tvResidueInfo)
        val tvStopAsr = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.tvStopAsr)
            ?: missingView(R.id.tvStopAsr)
        val viewBg = ViewBindings.findChildViewById<View>(this, R.id.viewBg)
            ?: missingView(R.id.viewBg)
        val viewRecordWave = ViewBindings.findChildViewById<VoiceWaveView>(this, R.id.viewRecordWave)
            ?: missingView(R.id.viewRecordWave)

        AssistantMessageBinding(
            this,
            closeAsrDialog,
            ivSendMsg,
            ivStopAsr,
            llAsrBottom,
            llStopAsr,
            llSubmitMsg,
            tvAsrResultArea,
            tvResidueInfo,
            tvStopAsr,
            viewBg,
            viewRecordWave
        )
    }

    companion object {
        const val defaultState = 0;
    }

    var dismissListener: (() -> Unit)? = null
    private var enabled = true
    var content = ""

    /** True until the first recognised text of a recording arrives. */
    var waitingFirstResult = true
    private var actionListener: AsrInputTarget? = null
    /**
     * Read-only view of the target given to setOnActionListener(); it stays null until that is
     * called.
     */
    val listener: AsrInputTarget? get() = actionListener
    /**
     * Both jobs are cancelled on detach. pendingTask is also cancelled as soon as a dismiss
     * starts.
     */
    var detachTask: Job? = null
    /**
     * Set to true at the start of dismissWithAnimation() and never cleared in this class.
     */
    var dismissing = false
    var pendingTask: Job? = null

    /** Set by a cancel; the closing animation then skips dismissListener. */
    var cancelled: Boolean = false

    /** Whether the recognised text is sent when recording stops. */
    var sendOnStop: Boolean = false
    private var asrActive = false
    /**
     * The dismiss slide animator. It stays null until the first dismiss, and isAnimating() reads
     * it.
     */
    private var animator: ValueAnimator? = null

    /** The panel's show animation (started by hideRunnable), kept so it is not restarted while it runs. */
    var showAnimator: ValueAnimator? = null
    /**
     * Posted on the root by show() and removed by release(). The same instance must be used for
     * both, or removeCallbacks would not find it.
     */
    private val hideRunnable = ViewActionTask(27, this)
    val scope: CoroutineScope = CoroutineScopes.newDefaultScope()

    init {
        // Inset handling for the bottom panel is delegated to ViewConfigDispatcher and removed
        // again in release().
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.llAsrBottom,
            ViewConfigDispatcher(14)
        )

        // Insets reach only attached views, so a view that is not yet attached leaves the request
        // to an attach-state listener.
        if (isAttachedToWindow) {
            ViewCompat.requestApplyInsets(binding.llAsrBottom)
        } else if (isAttachedToWindow) {
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(
                AttachStateListener(
                    1,
                    this
                )
            )
        }
    }

    /**
     * False before the first dismiss, because animator is still null, and false again once the
     * slide ends or is cancelled.
     */
    fun isAnimating(): Boolean {
        return animator?.isRunning == true
    }


    fun dismissWithAnimation() {
        // A second call while the slide runs returns here. Without this check it would replace
        // animator and start a competing slide.
        if (isAnimating()) return

        pendingTask?.cancel(null)
        dismissing = true

        val llAsrBottom = binding.llAsrBottom
        val height = llAsrBottom.height
        llAsrBottom.translationY = height.toFloat()

        // 背景渐隐
        binding.viewBg.animate()
            .alpha(0f)
            .setDuration(50)
            .start()

        // 底部面板下滑
        val slideAnimator = ValueAnimator.ofFloat(0f, height.toFloat()).apply {
            // The slide runs from 0 to the panel height in 200 ms, so for a 600 px panel the
            // update listener sees values from 0 to 600. The 50 ms backdrop fade finishes well
            // before it.
            duration = 200
            addUpdateListener(
                VoiceAsrUpdateListener(
                    this@VoiceAsrView,
                    0
                )
            )
            addListener(
                VoiceAsrAnimatorListener(
                    this@VoiceAsrView
                )
            )
        }
        // Stored before start(), so isAnimating() reports true for the whole run.
        animator = slideAnimator
        slideAnimator.start()
    }

    fun release() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.llAsrBottom, null)
        binding.root.removeCallbacks(hideRunnable)
        // Only a running slide is cancelled; a finished animator is left alone.
        if (isAnimating()) animator?.cancel()
    }

    fun show() {
        // A new recording waits for its first recognised text again.
        waitingFirstResult = true
        Analytics.trackEventWithDefaults("voice_input_show", null, 0, 4)
        // The action buttons start disabled. Nothing in show() enables them again, so that takes a
        // later setButtonsEnabled(true).
        setButtonsEnabled(false)
        // post() defers the task to a later turn of the main-thread loop instead of running it
        // inside show().
        binding.root.post(hideRunnable)

        // Listeners are set again on every show(). Each button gets the same listener class with
        // its own index: 0 for close, 1 for submit, 2 for stop.
        ReportUtils.setDebouncedClickListener(
            binding.closeAsrDialog,
            VoiceAsrClickListener(
                this,
                0
            )
        )
        ReportUtils.setDebouncedClickListener(
            binding.llSubmitMsg,
            VoiceAsrClickListener(
                this,
                1
            )
        )
        ReportUtils.setDebouncedClickListener(
            binding.llStopAsr,
            VoiceAsrClickListener(
                this,
                2
            )
        )
    }

    /**
     * Covers the stop container, its icon and label, and the submit container. The close button is
     * not touched, so the panel can still be closed while these are off.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.llStopAsr.isEnabled = enabled
        binding.ivStopAsr.isEnabled = enabled
        binding.tvStopAsr.isEnabled = enabled
        binding.llSubmitMsg.isEnabled = enabled
    }

    override fun onDetachedFromWindow() {
        detachTask?.cancel(null)
        pendingTask?.cancel(null)
        super.onDetachedFromWindow()
    }

    /** Ends the voice session (recorder and recogniser), then slides the panel away. */
    fun stop() {
        FlowCloseAction.instance()
        dismissWithAnimation()
    }

    /**
     * The property dismissListener already generates a setter named setDismissListener that takes
     * the same function type. Without a separate JVM name the two signatures would clash.
     */
    @JvmName("setDismissListenerFn")
    fun setDismissListener(onDismissListener: () -> Unit) {
        dismissListener = onDismissListener
    }

    fun setOnActionListener(listener: AsrInputTarget) {
        actionListener = listener
    }
}
