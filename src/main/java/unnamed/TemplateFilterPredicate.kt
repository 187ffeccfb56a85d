package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.bean.InputParams

/**
 * Tells whether a filter option matches [params]: index 0 compares the page count,
 * 1 the language and any other index the style.
 */
class TemplateFilterPredicate(
    val params: InputParams,
    val index: Int,
) : (PptTemplateFilterOption) -> Boolean {

    /**
     * Every index other than 0 and 1, negative ones included, compares against the style. Each
     * branch uses plain equality on value.
     */
    fun matches(option: PptTemplateFilterOption): Boolean = when (index) {
        0 -> option.value == params.getPageNums()
        1 -> option.value == params.getLanguage()
        else -> option.value == params.getStyle()
    }

    override fun invoke(p1: PptTemplateFilterOption): Boolean = matches(p1)
}
