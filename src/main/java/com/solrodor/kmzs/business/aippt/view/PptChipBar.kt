package com.solrodor.kmzs.business.aippt.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import unnamed.ChipBarClickListener
import unnamed.CoroutineLauncher

/**
 * The chip row above the AI PPT input: the thinking and web-search switches of [createParams] and
 * the chip that starts a new PPT. Taps go through ChipBarClickListener (0 thinking, 1 web search,
 * 2 create).
 */
class PptChipBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var createParams = PptCreateParams()
    var onChipChanged: ((PptCreateParams) -> Unit)? = null
    var onSlidesClick: ((PptCreateParams) -> Unit)? = null
    val thinkChip: AppCompatTextView = addChip(R.string.ppt_chip_think, 0)
    val webSearchChip: AppCompatTextView = addChip(R.string.ppt_chip_web_search, 1)
    val createChip: AppCompatTextView = addChip(R.string.ppt_chip_create, 2)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun addChip(textRes: Int, index: Int): AppCompatTextView {
        val chip = AppCompatTextView(context)
        chip.setText(textRes)
        chip.textSize = 13f
        val padH = CoroutineLauncher.dpToPx(12)
        val padV = CoroutineLauncher.dpToPx(6)
        chip.setPadding(padH, padV, padH, padV)
        chip.setOnClickListener(ChipBarClickListener(this, index))
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.marginEnd = CoroutineLauncher.dpToPx(8)
        addView(chip, params)
        updateChip(chip, false)
        return chip
    }

    /** Shows [params] (the same object the callbacks then receive) in the switch chips. */
    fun updateParams(params: PptCreateParams) {
        createParams = params
        updateChip(thinkChip, params.thinkEnable)
        updateChip(webSearchChip, params.webSearchEnable)
    }

    fun setCreateChipVisible(visible: Boolean) {
        createChip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setWebSearchChipVisible(visible: Boolean) {
        webSearchChip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /** Draws a switch chip on (accent text) or off (plain text). */
        @JvmStatic
        fun updateChip(chip: View, selected: Boolean) {
            chip.isSelected = selected
            (chip as? AppCompatTextView)?.setTextColor(
                ContextCompat.getColor(chip.context, if (selected) R.color.color_a054ff else R.color.color_333333)
            )
        }
    }
}
