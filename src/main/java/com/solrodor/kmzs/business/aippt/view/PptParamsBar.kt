package com.solrodor.kmzs.business.aippt.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import unnamed.CoroutineLauncher
import unnamed.FilterPickedLambda
import unnamed.SlidesSourceItem

/**
 * The PPT parameter row shown in the input box before a PPT is asked for: page count, language
 * and style of [createParams] (each picked from its option list) and a close button. A pick goes
 * through [FilterPickedLambda] (0 page count, 1 language, 2 style), which writes the value into
 * the params and calls [onParamChanged] and the matching click callback.
 */
class PptParamsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var createParams = PptCreateParams()
    var pageOptions: List<PptTemplateFilterOption> = emptyList()
    var languageOptions: List<PptTemplateFilterOption> = emptyList()
    var styleOptions: List<PptTemplateFilterOption> = emptyList()

    /** The conversation items the next request refers to (slides chat); shown as a count. */
    var refs: List<SlidesSourceItem> = emptyList()

    var onParamChanged: ((PptCreateParams) -> Unit)? = null
    var onPageClick: ((String) -> Unit)? = null
    var onLanguageClick: ((String) -> Unit)? = null
    var onStyleClick: ((String) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null

    val pageChip: AppCompatTextView = addChip(0)
    val languageChip: AppCompatTextView = addChip(1)
    val styleChip: AppCompatTextView = addChip(2)
    val refsView: AppCompatTextView = AppCompatTextView(context)
    val closeView: AppCompatImageView = AppCompatImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        refsView.textSize = 12f
        refsView.visibility = View.GONE
        addView(refsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(View(context), LayoutParams(0, 1, 1f))
        closeView.setImageResource(R.drawable.ic_dialog_close)
        val size = CoroutineLauncher.dpToPx(20)
        addView(closeView, LayoutParams(size, size))
        closeView.setOnClickListener { onCloseClick?.invoke() }
        refreshLabels()
    }

    private fun addChip(kind: Int): AppCompatTextView {
        val chip = AppCompatTextView(context)
        chip.textSize = 13f
        val padH = CoroutineLauncher.dpToPx(12)
        val padV = CoroutineLauncher.dpToPx(6)
        chip.setPadding(padH, padV, padH, padV)
        chip.setOnClickListener { showOptions(kind, chip) }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.marginEnd = CoroutineLauncher.dpToPx(8)
        addView(chip, params)
        return chip
    }

    /** Shows the options and the current values of [params] (the object the picks then write). */
    fun bindOptions(
        pageOptions: List<PptTemplateFilterOption>,
        languageOptions: List<PptTemplateFilterOption>,
        styleOptions: List<PptTemplateFilterOption>,
        params: PptCreateParams,
    ) {
        this.pageOptions = pageOptions
        this.languageOptions = languageOptions
        this.styleOptions = styleOptions
        createParams = params
        refreshLabels()
    }

    /** [bindOptions] under the names the slides chat passes. */
    fun bindParams(
        pageOptions: List<PptTemplateFilterOption>,
        languageOptions: List<PptTemplateFilterOption>,
        styleOptions: List<PptTemplateFilterOption>,
        inputParams: PptCreateParams,
    ) = bindOptions(pageOptions, languageOptions, styleOptions, inputParams)

    @JvmName("setOnCloseClickListener")
    fun setOnCloseClick(listener: () -> Unit) {
        onCloseClick = listener
    }

    @JvmName("setOnParamChangedListener")
    fun setOnParamChanged(listener: (PptCreateParams) -> Unit) {
        onParamChanged = listener
    }

    /** Shows how many conversation items the next request refers to (hidden when none). */
    @JvmName("setRefsList")
    fun setRefs(items: List<SlidesSourceItem>) {
        refs = items
        refsView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        refsView.text = context.getString(R.string.ppt_param_refs, items.size)
    }

    private fun optionsOf(kind: Int): List<PptTemplateFilterOption> = when (kind) {
        0 -> pageOptions
        1 -> languageOptions
        else -> styleOptions
    }

    private fun showOptions(kind: Int, anchor: View) {
        val options = optionsOf(kind)
        if (options.isEmpty()) return
        val menu = PopupMenu(context, anchor)
        options.forEachIndexed { index, option -> menu.menu.add(0, index, index, option.label.ifBlank { option.value }) }
        menu.setOnMenuItemClickListener { item ->
            FilterPickedLambda(createParams.inputParams, this, createParams, kind).invoke(options[item.itemId])
            refreshLabels()
            true
        }
        menu.show()
    }

    /** Each chip shows the label of the option matching the current value, else the value or its name. */
    private fun refreshLabels() {
        val input = createParams.inputParams
        pageChip.text = labelOf(pageOptions, input.pageNums, R.string.ppt_param_pages)
        languageChip.text = labelOf(languageOptions, input.language, R.string.ppt_param_language)
        styleChip.text = labelOf(styleOptions, input.style, R.string.ppt_param_style)
    }

    private fun labelOf(options: List<PptTemplateFilterOption>, value: String, nameRes: Int): String =
        options.firstOrNull { it.value == value }?.label?.takeIf { it.isNotBlank() }
            ?: value.takeIf { it.isNotBlank() && options.isNotEmpty() }
            ?: context.getString(nameRes)
}
