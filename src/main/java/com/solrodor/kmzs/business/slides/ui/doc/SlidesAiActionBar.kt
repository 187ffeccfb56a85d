/*
 * A status bar for slide generation that inflates slides_view_ai_action, binds its child views by
 * ID into a PopupShareBinding, and exposes click callbacks for opening chat and retrying.
 * updateState is the main entry: it maps document status and chat flags to one of three looks
 * (processing spinner, completed icon, or error with retry) and logs a stage analytics event when
 * the bar appears or its stage changes. Each show method sets every indicator's visibility, the
 * message, its text style and whether the bar is clickable, so they do not depend on call order.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import unnamed.Analytics
import unnamed.ArtifactStatus
import unnamed.PopupShareBinding
import unnamed.SlidesDoc

class SlidesAiActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Both are invoked from listeners set in init; while null a click does nothing.
     */
    var onOpenChat: (() -> Unit)? = null
    var onRetry: (() -> Unit)? = null

    private val binding: PopupShareBinding

    // Typed views of the generic binding (its constructor for slides_view_ai_action).
    private val ivChevron get() = binding.lineEdit as AppCompatImageView
    private val ivRetry get() = binding.lineSelectText as AppCompatImageView
    private val ivStatus get() = binding.lineShare as AppCompatImageView
    private val progress get() = binding.tvEdit as ProgressBar
    private val tvMessage get() = binding.tvCopy as AppCompatTextView
    /**
     * Stage string last reported; cleared when the bar hides so the next expansion logs again.
     */
    internal var lastStage: String? = null

    init {
        // Inflated without attaching, then added by hand as the only child.
        val view = LayoutInflater.from(context).inflate(R.layout.slides_view_ai_action, this, false)
        addView(view)
        // missingId is updated before each lookup, so the exception names the first absent view;
        // e.g. without ivRetry the message names ivRetry. All seven views must exist.
        binding = run {
            var missingId = R.id.endActionBarrier
            val endActionBarrier = ViewBindings.findChildViewById<Barrier>(view, missingId)
            if (endActionBarrier != null) {
                missingId = R.id.ivChevron
                val ivChevron = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (ivChevron != null) {
                    missingId = R.id.ivRetry
                    val ivRetry = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivRetry != null) {
                        missingId = R.id.ivStatus
                        val ivStatus = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                        if (ivStatus != null) {
                            missingId = R.id.progress
                            val progress = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
                            if (progress != null) {
                                missingId = R.id.statusSlot
                                val statusSlot = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                                if (statusSlot != null) {
                                    missingId = R.id.tvMessage
                                    val tvMessage =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvMessage != null) {
                                        return@run PopupShareBinding(
                                            view as ConstraintLayout,
                                            endActionBarrier,
                                            ivChevron,
                                            ivRetry,
                                            ivStatus,
                                            progress,
                                            statusSlot,
                                            tvMessage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // The root opens chat, and setOpenChatEnabled switches whether the root accepts clicks.
        binding.constraintLayout.setOnClickListener { onOpenChat?.invoke() }
        ivRetry.setOnClickListener { onRetry?.invoke() }
    }

    /**
     * Turned off in the error state so only the retry icon reacts.
     */
    private fun setOpenChatEnabled(enabled: Boolean) {
        binding.constraintLayout.isClickable = enabled
        binding.constraintLayout.isFocusable = enabled
    }

    /**
     * Error text is red and larger; getDimension already returns pixels, so the size is set in
     * COMPLEX_UNIT_PX.
     */
    fun applyErrorStyle(isError: Boolean) {
        val textColor = if (isError) R.color.color_FFFF0808 else R.color.color_FF0D0B1A
        tvMessage.setTextColor(context.getColor(textColor))
        val textSize = if (isError) {
            resources.getDimension(R.dimen.dp_16)
        } else {
            resources.getDimension(R.dimen.dp_14)
        }
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Spinner in place of the status icon; the chevron shows the bar can be opened.
     */
    fun showProcessing(@StringRes textRes: Int) {
        progress.isVisible = true
        ivStatus.isVisible = false
        ivRetry.isVisible = false
        ivChevron.isVisible = true
        ivStatus.setImageResource(R.drawable.icon_pitch_on_img)
        tvMessage.setText(textRes)
        applyErrorStyle(false)
        setOpenChatEnabled(true)
    }

    /**
     * Same layout as processing but with the status icon instead of the spinner.
     */
    fun showCompleted(@StringRes textRes: Int) {
        progress.isVisible = false
        ivStatus.isVisible = true
        ivRetry.isVisible = false
        ivChevron.isVisible = true
        ivStatus.setImageResource(R.drawable.icon_pitch_on_img)
        tvMessage.setText(textRes)
        applyErrorStyle(false)
        setOpenChatEnabled(true)
    }

    /**
     * Failure icon and fixed failure text, retry shown, chevron hidden.
     */
    private fun showError() {
        progress.isVisible = false
        ivStatus.isVisible = true
        ivRetry.isVisible = true
        ivChevron.isVisible = false
        ivStatus.setImageResource(R.drawable.slides_ic_action_fail)
        tvMessage.setText(R.string.slides_doc_failed)
        applyErrorStyle(true)
        setOpenChatEnabled(false)
    }

    /**
     * The when picks the first match, so order decides the stage: loading with no messages is
     * always thinking, and messages or a processing doc outrank an error, e.g. a FAILED doc with
     * hasMessages shows generating.
     */
    fun updateState(
        doc: SlidesDoc?,
        loading: Boolean,
        hasMessages: Boolean,
        hasThought: Boolean,
        hasError: Boolean,
        expanded: Boolean
    ) {
        // Collapsing hides the bar and forgets the stage.
        if (!expanded) {
            visibility = GONE
            lastStage = null
            return
        }

        // Read before forcing visibility, so becoming visible counts as a new showing.
        val wasVisible = visibility == VISIBLE
        visibility = VISIBLE

        val isReady = doc?.isReady == true
        val isError = hasError || doc?.status == ArtifactStatus.FAILED
        // A COMPLETED doc that is not yet ready still counts as processing.
        val isProcessing = doc != null && !isReady && !isError && (
                doc.status == ArtifactStatus.PROCESSING ||
                doc.status == ArtifactStatus.DRAFT ||
                doc.status == ArtifactStatus.COMPLETED
        )

        val stage = when {
            loading && !hasMessages -> {
                showProcessing(R.string.slides_thinking)
                "thinking"
            }
            hasMessages || isProcessing -> {
                showProcessing(R.string.slides_generating)
                "ppt_generating"
            }
            isError -> {
                showError()
                "gen_fail"
            }
            hasThought -> {
                showCompleted(R.string.slides_thought_done)
                "chat_done"
            }
            isReady -> {
                showCompleted(R.string.slides_doc_done)
                "ppt_done"
            }
            else -> {
                // With no other signal the bar falls back to the thought-done text and stage.
                showCompleted(R.string.slides_thought_done)
                "chat_done"
            }
        }
        // Logs once per appearance and on each stage change, not on every update.
        if (!wasVisible || stage != lastStage) {
            Analytics.trackEvent(
                EVENT_PPT_PRO_ACTION_SHOW,
                mapOf(KEY_STAGE to stage)
            )
        }
        lastStage = stage
    }

    companion object {
        private const val EVENT_PPT_PRO_ACTION_SHOW = "pptpro_action_show"
        private const val KEY_STAGE = "stage"
    }
}
