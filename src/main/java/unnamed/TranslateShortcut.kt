/*
 * Translate shortcut on the home screen: it builds a view binding from its layout, shows source
 * and target language labels, and lets the user swap them or pick either side from a popup list.
 * The chosen entries live in LanguageDefaults.defaultParams under "dst" and "target".
 * buildContent, extraInfo and the popup's tick read them, falling back to auto-check for the
 * source and to the stored target language for the target. A target pick is also saved to
 * LanguageInfoStore.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LangBean
import com.solrodor.kmzs.bean.PopupInfoBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.ShortcutResBean

class TranslateShortcut(shortcut: Shortcut, homeView: HomeFragment2) : BaseShortcut<ViewBinding>(shortcut, homeView) {
    val anchorRect = Rect()
    val visibleRect = Rect()

    /**
     * Set by createBinding; until then every access through ?. does nothing.
     */
    var binding3: ItemTranslateLayoutBinding? = null
    var languagePopup: ListPopupWindow? = null

    /**
     * While true, the next showLanguagePopup call only resets it and opens nothing.
     */
    var skipNextShow = false
    var isTargetSide = false

    override fun createBinding(
        inflater: LayoutInflater,
        parent: FrameLayout
    ): ViewBinding {
        val view = inflater.inflate(R.layout.item_translate_layout, null, false)
        // 逐个查找子视图，缺失时返回对应的 id
        val missingId = run {
            // A lookup that finds nothing leaves run with that view's id. When all eight are
            // found, the function returns the binding from inside run, so the code after run only
            // builds the missing-view error.
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.close)
                ?: return@run R.id.close
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon)
                ?: return@run R.id.icon
            val ivArrowhead = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrowhead)
                ?: return@run R.id.ivArrowhead
            val llSourceLang = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llSourceLang)
                ?: return@run R.id.llSourceLang
            val llTargetLang = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llTargetLang)
                ?: return@run R.id.llTargetLang
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                ?: return@run R.id.title
            val tvDstName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDstName)
                ?: return@run R.id.tvDstName
            val tvTargetName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTargetName)
                ?: return@run R.id.tvTargetName
            return ItemTranslateLayoutBinding(
                view as ConstraintLayout,
                close,
                icon,
                ivArrowhead,
                llSourceLang,
                llTargetLang,
                title,
                tvDstName,
                tvTargetName
            ).also { binding3 = it }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        homeView.viewBinding.edInput.setHint(R.string.str_input_place_trans_info)

        // 设置默认显示
        binding3?.tvDstName?.text =
            LanguageDefaults.defaultParams["dst"]?.name ?: LanguageDefaults.autoCheckLang.name
        // The source label falls back to the auto-check entry when no "dst" entry is stored; the
        // target label shows the stored target language, not defaultParams["target"].
        binding3?.tvTargetName?.text = LanguageInfoStore.instance.value.targetLang.name

        binding3?.ivArrowhead?.setDebouncedClickListener {
            handleSwapClick()
        }

        binding3?.llSourceLang?.setDebouncedClickListener {
            showLanguagePopup(this, false, binding3?.llSourceLang!!)
        }

        binding3?.llTargetLang?.setDebouncedClickListener {
            showLanguagePopup(this, true, binding3?.llTargetLang!!)
        }

        // The close icon leaves the translate shortcut.
        binding3?.close?.setDebouncedClickListener(LanguageToggleListener(this, 0))

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ShortcutInsetsListener(3, this))
    }

    /**
     * The two label texts change, and an exchanged pair is picked as the two sides' languages (the
     * new target is stored), so buildContent and extraInfo use the pair the labels show.
     */
    private fun handleSwapClick() {
        // 获取当前显示的语言名称
        val currentSrc = binding3?.tvDstName?.text.toString()
        val currentTarget = binding3?.tvTargetName?.text.toString()

        // 语言交换核心逻辑
        val (newSrc, newTarget) = swapLanguages(currentSrc, currentTarget)
        // The condition holds for a plain exchange, where English and French become French and
        // English, and then the stored entries are swapped too. When the source label shows the
        // auto-check name it fails, so only the labels change.
        if (newSrc == currentTarget && newTarget == currentSrc) {
            // The old source entry is read before the first call overwrites "dst" with the old
            // target. The second call stores it as the target, which saves it to LanguageInfoStore
            // and dismisses any open popup. Empty lists suffice because both picks are already
            // LangBean objects.
            val dstBean = LanguageDefaults.defaultParams["dst"] ?: LanguageDefaults.autoCheckLang
            onLanguagePicked(emptyList(), false, LanguageDefaults.defaultParams["target"] ?: LanguageInfoStore.instance.value.targetLang)
            onLanguagePicked(emptyList(), true, dstBean)
        }

        // 更新UI显示
        binding3?.tvDstName?.text = newSrc
        binding3?.tvTargetName?.text = newTarget
    }

    /**
     * The cases are checked in order. An auto-check source yields the fixed auto-check label plus
     * the unchanged target; every other case, the "自动模式" target included, returns the two strings
     * exchanged.
     */
    private fun swapLanguages(dst: String, target: String): Pair<String, String> {
        return when {
            isSourceDetection(dst) -> {
                // 检测模式下的处理
                "自动检测" to originalLanguage(target)
            }
            isTargetAutoMode(target) -> {
                // 目标自动模式下的处理
                target to originalSource(dst)
            }
            else -> target to dst // 默认情况交换两种语言
        }
    }

    private fun isSourceDetection(dst: String) = dst == LanguageDefaults.autoCheckLang.name
    private fun isTargetAutoMode(target: String) = target == "自动模式"

    private fun originalLanguage(target: String): String {
        return target
    }

    private fun originalSource(dst: String): String {
        return dst
    }

    override fun buildContent(userInput: String): ShortcutResBean {
        val tip = ShortcutResBean()

        tip.businessCode = Shortcut.Type.TRANSLATE.bussCode
        tip.content = userInput

        val dstBean = LanguageDefaults.defaultParams["dst"]?: LanguageDefaults.autoCheckLang
        val targetBean = LanguageDefaults.defaultParams["target"] ?: LanguageInfoStore.instance.value.targetLang
        var from = ""
        // An auto-check source (language "check") leaves from empty, so the request names only the
        // target language; otherwise from is the formatted source-language phrase.
        if ((dstBean.language != "check")) {
            from = context.getString(R.string.str_trans_from_target_info, dstBean.name)
        }

        // This replaces the raw input set above; the format receives from, the target name and the
        // input, in that order.
        tip.content = context.getString(R.string.str_trans_target_place_info, from, targetBean.name, userInput)

        return tip
    }

    override fun getBusinessCode(): String {
        return Shortcut.Type.TRANSLATE.bussCode
    }

    fun extraInfo(): String {
        val dstBean = LanguageDefaults.defaultParams["dst"] ?: LanguageDefaults.autoCheckLang
        val targetBean = LanguageDefaults.defaultParams["target"] ?: LanguageInfoStore.instance.value.targetLang
        return dstBean.language + "->" + targetBean.language
    }

    /**
     * A language picked in the popup (its row index or the entry itself) becomes that side's
     * language and label; a picked target is also stored as the user's target language. The popup
     * then closes.
     */
    fun onLanguagePicked(languages: List<LangBean>, isTargetSide: Boolean, picked: Any?) {
        // picked is either a LangBean or an Int row index into languages. An index out of range, a
        // null or any other type returns at once, leaving labels, entries and the popup unchanged.
        val lang = picked as? LangBean ?: (picked as? Int)?.let { languages.getOrNull(it) } ?: return
        LanguageDefaults.defaultParams[if (isTargetSide) "target" else "dst"] = lang
        if (isTargetSide) {
            // Only target picks are persisted, as JSON under "target_lang"; a source pick is
            // written only to defaultParams here.
            LanguageInfoStore.instance.value.putString2("target_lang", ApiUtils.toJson(lang))
            binding3?.tvTargetName?.text = lang.name
        } else {
            binding3?.tvDstName?.text = lang.name
        }
        languagePopup?.dismiss()
    }

    fun showLanguagePopup(shortcut: TranslateShortcut, isTargetSide: Boolean, anchor: View) {
        if(shortcut.skipNextShow) {
            shortcut.skipNextShow = false
            return
        }

        val langaugeList = ArrayList<LangBean>()
        val context = shortcut.context

        // The source list gets an extra first row with language "check", so the same Int index
        // names different languages on the two sides.
        if (isTargetSide) {
            langaugeList.addAll(LanguageLoader.langList)
        } else {
            val auto = LangBean().apply {
                language = "check"
                name = context.getString(R.string.str_auto_check_info)
            }
            langaugeList.add(auto)
            langaugeList.addAll(LanguageLoader.langList)
        }
        val kkey = if (isTargetSide) "target" else "dst"

        // 重置选择状态
        if (isTargetSide) {
            // Opening the target side first resets its entry to the stored target language, which
            // then decides the tick.
            LanguageDefaults.defaultParams[kkey] = LanguageInfoStore.instance.value.targetLang
        }

        // With no stored source entry, the source side falls back to auto-check, as in buildContent.
        val checked = LanguageDefaults.defaultParams[kkey] ?: LanguageDefaults.autoCheckLang

        // 创建菜单并处理状态
        langaugeList.forEach { lang ->
            lang.isSelect = checked.language == lang.language
        }

        // The popup gets a PopupInfoBean copy of the list, while onSelect resolves picks against
        // langaugeList itself, so the popup's row indices must follow that list's order.
        shortcut.languagePopup = ListPopupWindow(context, ArrayList<PopupInfoBean>(langaugeList)).apply {
            setTouchInterceptor(SwitchTouchListener(7, shortcut))
            onSelect = { picked -> shortcut.onLanguagePicked(langaugeList, isTargetSide, picked) }
        }

        // 在弹窗打开前获取位置
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation) // 参考锚点

        // The popup is 170 dp wide and centred on the anchor. At 3 px per dp it is 510 px, so an
        // anchor 300 px wide at x 200 gives xx = 200 - (510 - 300) / 2 = 95.
        val ewidth = 170.dpToPx()
        val xx = anchorLocation[0] - (ewidth - anchor.width) / 2f
        // With BOTTOM gravity, yy is measured up from the screen bottom. On a 2400 px screen, an
        // anchor at top 1800 with height 100 gives ay 600 and yy 700, so the popup's bottom edge
        // sits at 1700, one anchor height above the anchor.
        val ay = Resources.getSystem().displayMetrics.heightPixels - anchorLocation[1]
        val yy = anchor.height + ay

        // 显示弹窗（使用绝对坐标）
        shortcut.languagePopup?.showAtLocation(
            anchor,           // 依然需要锚点提供window context
            Gravity.START or Gravity.BOTTOM,
            xx.toInt(),
            yy
        )

        shortcut.isTargetSide = isTargetSide
    }

    companion object {
        /** [shortcut]'s language popup for one side, under the static form its click listeners call. */
        fun showLanguagePopup(shortcut: TranslateShortcut, isTargetSide: Boolean, anchor: View) =
            shortcut.showLanguagePopup(shortcut, isTargetSide, anchor)
    }
}
