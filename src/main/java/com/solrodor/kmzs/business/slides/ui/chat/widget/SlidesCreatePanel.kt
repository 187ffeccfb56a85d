package com.solrodor.kmzs.business.slides.ui.chat.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.R
import unnamed.ClickRouter
import unnamed.CoroutineLauncher
import unnamed.SlidesPanelTextListener
import unnamed.SlidesSendOptions

/**
 * Panel for a new slides request: topic, language and template style. Each edit replaces
 * [options] through [SlidesPanelTextListener] and is reported to [onOptionsChanged]; the close
 * button calls [onCloseClick].
 */
class SlidesCreatePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var options: SlidesSendOptions = SlidesSendOptions()
    var onOptionsChanged: ((SlidesSendOptions) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null

    private val closeView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_dialog_close)
        setOnClickListener(ClickRouter(26, this@SlidesCreatePanel))
    }
    private val contentInput = field(R.string.slides_doc_input_hint, 0)
    private val languageInput = field(0, 1)
    private val styleInput = field(0, 2)

    init {
        orientation = VERTICAL
        val pad = CoroutineLauncher.dpToPx(16)
        setPadding(pad, pad, pad, pad)
        addView(LinearLayout(context).apply {
            gravity = Gravity.END
            addView(closeView, LayoutParams(CoroutineLauncher.dpToPx(24), CoroutineLauncher.dpToPx(24)))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(contentInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(languageInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(styleInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private fun field(hintRes: Int, kind: Int): EditText = EditText(context).apply {
        if (hintRes != 0) setHint(hintRes)
        val listener = SlidesPanelTextListener(this@SlidesCreatePanel, kind)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (binding) return
                listener.invoke(s?.toString().orEmpty())
            }
        })
    }

    private var binding = false

    /** Shows the options; fields already holding the value are left alone, keeping the cursor. */
    fun bindOptions(options: SlidesSendOptions) {
        binding = true
        try {
            if (contentInput.text.toString() != options.content) contentInput.setText(options.content)
            if (languageInput.text.toString() != options.language) languageInput.setText(options.language)
            if (styleInput.text.toString() != options.templateStyle) styleInput.setText(options.templateStyle)
        } finally {
            binding = false
        }
    }
}
