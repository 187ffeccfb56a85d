package com.solrodor.kmzs.business.slides.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import unnamed.CoroutineLauncher
import unnamed.OutlineCardClickListener
import unnamed.OutlineState

/**
 * Outline card of a slides assistant reply: the outline title, its page titles, and the actions
 * (regenerate when FAILED, edit and generate otherwise) through [OutlineCardClickListener].
 */
class SlidesOutlineCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var state: OutlineState = OutlineState.STREAMING
        set(value) {
            field = value
            updateActions()
        }
    var onRegenerate: (() -> Unit)? = null
    var onEdit: (() -> Unit)? = null
    var onGenerate: (() -> Unit)? = null

    private val titleView = AppCompatTextView(context).apply { textSize = 16f }
    private val pagesView = AppCompatTextView(context).apply { textSize = 13f }
    private val regenerateView = AppCompatTextView(context).apply {
        setText(R.string.aippt_outline_regenerate)
        gravity = Gravity.CENTER
        setOnClickListener(OutlineCardClickListener(this@SlidesOutlineCardView, 0))
    }
    private val editView = AppCompatTextView(context).apply {
        setText(R.string.aippt_outline_preview_title)
        gravity = Gravity.CENTER
        setOnClickListener(OutlineCardClickListener(this@SlidesOutlineCardView, 1))
    }
    private val generateView = AppCompatTextView(context).apply {
        setText(R.string.slides_generate_from_outline)
        gravity = Gravity.CENTER
        setOnClickListener(OutlineCardClickListener(this@SlidesOutlineCardView, 2))
    }

    init {
        orientation = VERTICAL
        val pad = CoroutineLauncher.dpToPx(12)
        setPadding(pad, pad, pad, pad)
        addView(titleView)
        addView(pagesView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = CoroutineLauncher.dpToPx(8)
        })
        val actions = LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(regenerateView, LayoutParams(0, CoroutineLauncher.dpToPx(40), 1f))
            addView(editView, LayoutParams(0, CoroutineLauncher.dpToPx(40), 1f))
            addView(generateView, LayoutParams(0, CoroutineLauncher.dpToPx(40), 1f))
        }
        addView(actions, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        updateActions()
    }

    /** Shows the outline's title and page titles, one numbered line each, in the given state. */
    fun bind(title: String, pageTitles: List<String>, state: OutlineState) {
        titleView.text = if (title.isBlank()) {
            context.getString(R.string.aippt_outline_card_title_default)
        } else {
            context.getString(R.string.aippt_outline_card_title, title)
        }
        pagesView.text = pageTitles.withIndex().joinToString("\n") { (i, t) -> "${i + 1}. $t" }
        this.state = state
    }

    private fun updateActions() {
        regenerateView.visibility = if (state == OutlineState.FAILED) View.VISIBLE else View.GONE
        val ready = state == OutlineState.SUCCESS
        editView.visibility = if (ready) View.VISIBLE else View.GONE
        generateView.visibility = if (ready) View.VISIBLE else View.GONE
    }
}
