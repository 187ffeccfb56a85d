/*
 * Offers a text field and a send button in a row: the button is enabled only while the trimmed
 * text is non-empty, and a tap hands the trimmed text to onSend and then clears the field.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import com.solrodor.kmzs.R
import unnamed.CoroutineLauncher

class SlidesDocInputBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Never called with blank text; the field is cleared after a send even when this is null.
     */
    var onSend: ((String) -> Unit)? = null

    private val inputField = AppCompatEditText(context).apply {
        hint = context.getString(R.string.slides_doc_input_hint)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    private val sendButton = AppCompatTextView(context).apply {
        text = context.getString(R.string.slides_generate_ppt)
        isEnabled = false
        setOnClickListener {
            // The trimmed text is what gets sent, e.g. "  hi " sends "hi".
            val text = inputField.text?.toString()?.trim()
            if (!text.isNullOrEmpty()) {
                onSend?.invoke(text)
                inputField.text?.clear()
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            CoroutineLauncher.dpToPx(16),
            CoroutineLauncher.dpToPx(8),
            CoroutineLauncher.dpToPx(16),
            CoroutineLauncher.dpToPx(8)
        )

        // Keeps the button in step with each edit; it starts disabled because the field starts
        // empty.
        inputField.doAfterTextChanged {
            sendButton.isEnabled = !it?.toString()?.trim().isNullOrEmpty()
        }

        addView(inputField)
        addView(sendButton)
    }

    /**
     * GONE removes the bar from layout rather than only hiding it.
     */
    fun setBarVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }
}
