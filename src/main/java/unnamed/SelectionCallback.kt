/*
 * One function object acts as either a file-item click handler or a language-list selection
 * handler, depending on mode. The private constructor stores the callback and data as Any, and
 * invoke casts them back by mode. On the language path, the chosen language is recorded in
 * selectedLangs and shown in the fragment's source or target label. A target choice is also saved
 * as JSON.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.LangBean

// Modes 0 to 2 handle clicks on a file item, mode 3 handles a language picked from the list.
@Suppress("UNCHECKED_CAST")
class SelectionCallback private constructor(
    private val mode: Int,
    private val callback: Any,
    private val isTarget: Boolean,
    private val data: Any,
) : (Any?) -> Unit {

    /**
     * The language list goes into callback and the fragment into data.
     */
    constructor(langList: ArrayList<LangBean>, isTarget: Boolean, fragment: TranslateFragment) :
        this(3, langList, isTarget, fragment)

    constructor(isTarget: Boolean, bean: HomeFileBean, onClick: (HomeFileBean) -> Unit, mode: Int) :
        this(mode, onClick, isTarget, bean)

    constructor(isTarget: Boolean, onClick: (HomeFileBean) -> Unit, bean: HomeFileBean) :
        this(0, onClick, isTarget, bean)

    override fun invoke(p1: Any?) {
        when (mode) {
            // Modes 0 to 2 expect a View; any other mode expects a list position.
            0, 1, 2 -> invoke(p1 as View)
            else -> {
                val index = (p1 as Number).toInt()
                val langList = callback as List<LangBean>
                val lb = langList[index]
                if (isTarget) {
                    // Only target picks are written to preferences; source picks live in
                    // selectedLangs alone.
                    LanguageInfoStore.instance.putPreference("target_lang", PayHelper.toJson(lb))
                }
                val map = LangSelectionStore.selectedLangs
                val fragment = data as TranslateFragment
                // Source picks go under "dst", target picks under "target".
                map[if (isTarget) "target" else "dst"] = lb

                if (isTarget) {
                    fragment.binding3?.targetLangView?.text = lb.name
                } else {
                    fragment.binding3?.sourceLangView?.text = lb.name
                }
            }
        }
    }

    /**
     * Nothing is forwarded when isTarget is false, in any mode.
     */
    fun invoke(view: View) {
        when (mode) {
            0 -> {
                if (isTarget) {
                    (callback as (HomeFileBean) -> Unit).invoke(data as HomeFileBean)
                }
            }
            else -> {
                if (isTarget) {
                    val bean = data as HomeFileBean
                    // Modes other than 0 forward only items whose status is 1.
                    if (bean.status == 1) {
                        (callback as (HomeFileBean) -> Unit).invoke(bean)
                    }
                }
            }
        }
    }
}
