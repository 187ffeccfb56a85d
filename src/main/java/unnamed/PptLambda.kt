/*
 * Makes one callable type whose kind number picks its behaviour: type checks on list items, an
 * outline-completeness test, a reset of a PPT task entity, and analytics events for page, language
 * and style. The companion holds one shared instance per kind. Callers pass these objects wherever
 * an (Any?) -> Any? function or a Sequence predicate is expected.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/** Keeps the items for which [predicate], one of PptLambda's Boolean kinds (0, 1, 7, 8, 10, 11), is true. */
fun <T> Sequence<T>.filter(predicate: PptLambda): Sequence<T> = filter { predicate(it) as Boolean }

// ================== 内部工具与埋点 ==================
class PptLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0 and 11 (the else branch) test for PptTaskItem, and kinds 1, 7 and 10 test for
     * AiReply. The kinds that use a hard cast throw on any other input, including null.
     */
    override fun invoke(pptItem: Any?): Any? {
        return when (kind) {
            0 -> pptItem as? PptTaskItem != null
            1 -> pptItem as? AiReply != null
            2 -> (pptItem as PptCreateParams).run {
            }

            3 -> (pptItem as PptCreateParams).run {
            }

            // The String cast makes this call resolve to the invoke(String) overload instead of
            // recursing into this method.
            4 -> {
                invoke(pptItem as String)
                Unit
            }

            5 -> {
                invoke(pptItem as String)
                Unit
            }

            6 -> {
                invoke(pptItem as String)
                Unit
            }

            7 -> pptItem as? AiReply != null
            // True only when the outline is marked full, has not failed and has at least one page.
            // A null outline counts as having no pages.
            8 -> (pptItem as AiReply).run {
                val full = outlineFull && !outlineFailed && outline?.pages.isNullOrEmpty().not()
                full
            }

            9 -> (pptItem as PptTaskEntity).run {
                state = 0
                errCode = ""
                progress = 0
                Unit
            }

            10 -> pptItem as? AiReply != null
            else -> pptItem as? PptTaskItem != null
        }
    }

    /**
     * Kind 4 reports a page, kind 5 a language, and every other kind a style.
     */
    fun invoke(name: String) {
        when (kind) {
            4 -> Analytics.trackEventWithDefaults(
                "ppt_page_show",
                MapBuilder.buildParams(name, "pageName", "page_name", name)
            )

            5 -> Analytics.trackEventWithDefaults(
                "ppt_lang_show",
                MapBuilder.buildParams(name, "langName", "lang_name", name)
            )

            else -> Analytics.trackEventWithDefaults(
                "ppt_style_show",
                MapBuilder.buildParams(name, "styleName", "style_name", name)
            )
        }
    }

    companion object {
        @JvmField
        val sectionFilter = PptLambda(0)

        @JvmField
        val outlineFilter = PptLambda(1)

        @JvmField
        val createParamsValidator = PptLambda(2)

        @JvmField
        val createParamsReporter = PptLambda(3)

        @JvmField
        val pageTracker = PptLambda(4)

        @JvmField
        val langTracker = PptLambda(5)

        @JvmField
        val styleTracker = PptLambda(6)

        @JvmField
        val outlineItemChecker = PptLambda(7)

        @JvmField
        val outlinePageChecker = PptLambda(8)

        @JvmField
        val taskEntityReset = PptLambda(9)

        @JvmField
        val outlineTypeFilter = PptLambda(10)

        @JvmField
        val sectionFilterAlt = PptLambda(11)
    }
}
