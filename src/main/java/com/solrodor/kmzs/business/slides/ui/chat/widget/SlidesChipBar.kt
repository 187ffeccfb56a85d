package com.solrodor.kmzs.business.slides.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import unnamed.ClickRouter
import unnamed.CoroutineLauncher

/** Chip row above the slides input; its "generate PPT" chip opens the create panel ([onCreateClick]). */
class SlidesChipBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var onCreateClick: (() -> Unit)? = null

    val createChip = AppCompatTextView(context).apply {
        setText(R.string.slides_generate_ppt)
        gravity = Gravity.CENTER
        val h = CoroutineLauncher.dpToPx(12)
        setPadding(h, 0, h, 0)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(createChip, LayoutParams(LayoutParams.WRAP_CONTENT, CoroutineLauncher.dpToPx(32)))
        createChip.setOnClickListener(ClickRouter(25, this))
    }
}
