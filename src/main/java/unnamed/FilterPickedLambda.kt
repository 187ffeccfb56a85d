/*
 * Applies a picked template filter option to one of three parameters chosen by kind. It stores the
 * option's value in the input params. It then calls the bar's optional change callback with the
 * create params and the matching optional click callback with the option's label.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.bean.InputParams
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.view.PptParamsBar

internal class FilterPickedLambda(
    private val inputParams: InputParams,
    private val bar: PptParamsBar,
    private val createParams: PptCreateParams,
    private val kind: Int,
) : (PptTemplateFilterOption) -> Unit {
    override fun invoke(opt: PptTemplateFilterOption) {
        // Kind 0 sets the page count, 1 sets the language, and any other value sets the style.
        when (kind) {
            0 -> {
                inputParams.setPageNums(opt.value)
                bar.onParamChanged?.invoke(createParams)
                bar.onPageClick?.invoke(opt.label)
            }
            1 -> {
                inputParams.setLanguage(opt.value)
                bar.onParamChanged?.invoke(createParams)
                bar.onLanguageClick?.invoke(opt.label)
            }
            else -> {
                inputParams.setStyle(opt.value)
                bar.onParamChanged?.invoke(createParams)
                bar.onStyleClick?.invoke(opt.label)
            }
        }
    }
}
