/*
 * Base for a shortcut panel inflated into the home fragment's shortcut box, which turns user input
 * and selected options into a ShortcutResBean. The constructor creates the binding and then calls
 * initView, so a subclass's initView runs before that subclass's own property initializers.
 * buildContent fills {user_input} and the conditional {#if key}...{#endif} blocks of template.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.ShortcutResBean
import com.talmevan.kitcommon.log.LogHelper

abstract class BaseShortcut<VB : ViewBinding>(mShortcut: Shortcut, homeView: HomeFragment2) {
    val homeView: HomeFragment2 = homeView
    val shortcut: Shortcut = mShortcut
    val context: Context = (homeView.viewBinding.root as FrameLayout).context
    val selectedOptions: LinkedHashMap<String, String> = LinkedHashMap()
    var template: String = ""
    val binding: VB

    init {
        val shortcutBox = homeView.viewBinding.shortcutBox as FrameLayout
        // binding is assigned before initView so that the hook can already use it.
        binding = createBinding(LayoutInflater.from(shortcutBox.context), shortcutBox)
        initView()
    }

    abstract fun createBinding(inflater: LayoutInflater, container: FrameLayout): VB

    open fun buildContent(userInput: String): ShortcutResBean {
        val bean = ShortcutResBean()
        bean.businessCode = getBusinessCode()
        bean.content = userInput
        // A blank template leaves the raw input as the content.
        if (template.isBlank()) {
            return bean
        }
        var r = template.replace("{user_input}", userInput)
        LogHelper.d("Feeling", "template:" + template + ", selectedOption:" + selectedOptions)
        // Matches are replaced from the last one backwards so earlier ranges stay valid.
        for (nextVal in Regex("\\{#if (\\w+)\\}(.*?)\\{#endif\\}", RegexOption.DOT_MATCHES_ALL).findAll(r).toList().reversed()) {
            val key = nextVal.groups[1]!!.value
            val content2 = nextVal.groups[2]!!.value
            // A missing or empty option removes the whole block; e.g. "{#if tone}，tone
            // {tone}{#endif}" becomes "，tone calm" when tone is "calm", and nothing otherwise.
            val v = selectedOptions[key]?.takeIf { it.isNotEmpty() }
            if (v != null) {
                // Inside a kept block only the placeholder named by that block's own key is
                // substituted.
                val replace = content2.replace("{" + key + "}", v)
                r = r.replaceRange(nextVal.range, replace).toString()
            } else {
                r = r.replaceRange(nextVal.range, "").toString()
            }
        }
        // Removed blocks can leave "，," or "，." behind; these collapse to "，" and "."
        // respectively.
        val f = r.replace("，,", "，")
        val content3 = f.replace("，.", ".")
        LogHelper.d("BaseShortCut", "result:" + content3)
        bean.content = content3
        return bean
    }

    open fun getBusinessCode() = ""

    open fun getTitle(): String = ""

    abstract fun initView()
}
