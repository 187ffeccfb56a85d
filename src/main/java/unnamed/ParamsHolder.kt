package unnamed

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The AI PPT chat's create parameters and the choices the params bar offers for them (page
 * count, language, style; each a filter option whose value goes into inputParams).
 */
class ParamsHolder {
    val createParams = PptCreateParams()
    val pageOptions = MutableStateFlow<List<PptTemplateFilterOption>>(emptyList())
    val languageOptions = MutableStateFlow<List<PptTemplateFilterOption>>(emptyList())
    val styleOptions = MutableStateFlow<List<PptTemplateFilterOption>>(emptyList())
    /** True once the params bar was attached to the input, so a recreated view shows it again. */
    var paramsBarShown = false
    /** True while the parameters are fixed for a running round. */
    var locked = false
}
