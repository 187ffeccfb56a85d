package com.solrodor.kmzs.business.aippt.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import unnamed.CoroutineLauncher
import unnamed.OutlineState
import unnamed.PptOutlineClickListener

/**
 * Outline card of an AI PPT reply: a title, the page rows the adapter fills, a fade over the
 * bottom, and the action rows (regenerate when FAILED; edit and generate when SUCCESS). The
 * adapter sets [state] and the callbacks; the buttons go through [PptOutlineClickListener].
 */
class PptOutlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** The card's child views, under the names the adapter binds. */
    class Binding(
        val tvOutlineTitle: AppCompatTextView,
        val outlinePagesContainer: LinearLayoutCompat,
        val outlineFadeOverlay: View,
        val tvOutlineStatusHint: AppCompatTextView,
        val llOutlineActions: LinearLayoutCompat,
        val ivOutlineAction: AppCompatImageView,
        val tvOutlineAction: AppCompatTextView,
        val llOutlineSuccessActions: LinearLayoutCompat,
        val tvOutlineEdit: AppCompatTextView,
        val tvOutlineGenerate: AppCompatTextView,
    )

    var state: OutlineState = OutlineState.STREAMING
    var onRegenerate: (() -> Unit)? = null
    var onEdit: (() -> Unit)? = null
    var onGenerate: (() -> Unit)? = null

    /** Minimum height of the page list when the outline has a single page, so it fills the card. */
    val singlePageMinHeight: Int = CoroutineLauncher.dpToPx(160)

    val binding: Binding

    init {
        val pad = CoroutineLauncher.dpToPx(16)
        setPadding(pad, pad, pad, pad)
        val title = AppCompatTextView(context).apply {
            id = generateViewId()
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        }
        val pages = LinearLayoutCompat(context).apply {
            id = generateViewId()
            orientation = LinearLayoutCompat.VERTICAL
        }
        val fade = View(context).apply {
            id = generateViewId()
            setBackgroundColor(0x33FFFFFF)
            visibility = View.GONE
        }
        val hint = AppCompatTextView(context).apply {
            id = generateViewId()
            textSize = 12f
            visibility = View.GONE
        }
        val regenerateIcon = AppCompatImageView(context)
        val regenerateText = AppCompatTextView(context).apply { setText(R.string.aippt_outline_regenerate) }
        val failedActions = LinearLayoutCompat(context).apply {
            id = generateViewId()
            orientation = LinearLayoutCompat.HORIZONTAL
            gravity = Gravity.CENTER
            visibility = View.GONE
            addView(regenerateIcon, LinearLayoutCompat.LayoutParams(CoroutineLauncher.dpToPx(16), CoroutineLauncher.dpToPx(16)))
            addView(regenerateText)
            setOnClickListener(PptOutlineClickListener(this@PptOutlineView, 0))
        }
        val edit = AppCompatTextView(context).apply {
            text = context.getString(R.string.aippt_outline_preview_title)
            gravity = Gravity.CENTER
            setOnClickListener(PptOutlineClickListener(this@PptOutlineView, 1))
        }
        val generate = AppCompatTextView(context).apply {
            setText(R.string.aippt_task_generate_hint)
            gravity = Gravity.CENTER
            setOnClickListener(PptOutlineClickListener(this@PptOutlineView, 2))
        }
        val successActions = LinearLayoutCompat(context).apply {
            id = generateViewId()
            orientation = LinearLayoutCompat.HORIZONTAL
            visibility = View.GONE
            addView(edit, LinearLayoutCompat.LayoutParams(0, CoroutineLauncher.dpToPx(40), 1f))
            addView(generate, LinearLayoutCompat.LayoutParams(0, CoroutineLauncher.dpToPx(40), 1f))
        }
        addView(title, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
        addView(pages, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            topToBottom = title.id
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topMargin = CoroutineLauncher.dpToPx(12)
        })
        addView(fade, LayoutParams(LayoutParams.MATCH_CONSTRAINT, CoroutineLauncher.dpToPx(48)).apply {
            bottomToBottom = pages.id
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
        addView(hint, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            topToBottom = pages.id
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topMargin = CoroutineLauncher.dpToPx(8)
        })
        addView(failedActions, LayoutParams(LayoutParams.MATCH_CONSTRAINT, CoroutineLauncher.dpToPx(40)).apply {
            topToBottom = hint.id
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
        addView(successActions, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            topToBottom = failedActions.id
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
        binding = Binding(title, pages, fade, hint, failedActions, regenerateIcon, regenerateText, successActions, edit, generate)
    }
}
