/*
 * Shows a bottom-sheet dialog for editing four text sections, one per tab, through a single shared
 * edit field. onCreate seeds a draft map from the given contents. selectTab then swaps the field's
 * text with those drafts as tabs change, storing the outgoing tab's text first. Saving writes the
 * visible text into the current tab's draft, passes all four drafts to onSave and dismisses. The
 * indicator slides under the selected tab once the tab row is laid out, and dismiss hides the
 * keyboard first.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.R

class PersonalInfoDialog(
    context: Context,
    private val initialTab: ContentTab,
    private val contents: PersonalContents,
    internal val onSave: (PersonalContents) -> Unit
) : BaseDialog(context) {

    companion object {

        const val DEFAULT_TAB_INDEX = 0
    }

    internal val binding by lazy {
        ClawPersonalBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Holds each tab's unsaved text, since the edit field only ever shows the current tab.
     */
    internal val tabDrafts = mutableMapOf<ContentTab, String>()
    internal var currentTab = initialTab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(binding.root)
        initWindow()

        // This must run before selectTab below, which loads these drafts into the field.
        ContentTab.ALL_TABS.forEach { tab ->
            tabDrafts[tab] = contents.getByTab(tab)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.clPersonalSheet, ViewConfigDispatcher(20))
        ViewCompat.requestApplyInsets(binding.clPersonalSheet)

        // Tapping the root view dismisses without calling onSave.
        binding.root.setDebouncedClickListener { dismiss() }
        binding.ivPersonalClose.setDebouncedClickListener { dismiss() }
        binding.tvPersonalSave.setDebouncedClickListener {
            // The field's text is stored here because selectTab copies it into drafts only when
            // the tab changes.
            currentTab.let { tab ->
                tabDrafts[tab] = binding.etPersonalContent.text?.toString().orEmpty()
                // Each field takes the empty default only when its draft is absent.
                onSave(PersonalContents(
                    principle = tabDrafts[ContentTab.PRINCIPLE] ?: "",
                    workflow = tabDrafts[ContentTab.WORKFLOW] ?: "",
                    persona = tabDrafts[ContentTab.PERSONA] ?: "",
                    aboutMe = tabDrafts[ContentTab.ABOUT_ME] ?: ""
                ))
            }
            dismiss()
        }
        getTabPairs().forEach { (tab, view) ->
            view.setDebouncedClickListener { selectTab(tab, true) }
        }

        // initialTab equals currentTab, so the save step is skipped and only its draft, tab
        // styling and, if laid out, the indicator are applied.
        selectTab(initialTab, false)

        binding.nsvPersonalContent.clipToOutline = true
        ViewCompat.setNestedScrollingEnabled(binding.etPersonalContent, false)

        // 布局尚未完成时，等布局后再定位指示器
        if (!binding.clPersonalSheet.isLaidOut || binding.clPersonalSheet.isLayoutRequested) {
            binding.clPersonalSheet.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed at once so the indicator is placed after the first layout only, not
                    // on later ones.
                    v.removeOnLayoutChangeListener(this)
                    updateIndicator(false)
                }
            })
        } else {
            updateIndicator(false)
        }
    }

    private fun initWindow() {
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
            setDimAmount(0.4f)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    internal fun selectTab(tab: ContentTab, animate: Boolean) {
        // 切换前先保存当前标签的输入内容
        val previousTab = currentTab
        if (previousTab != tab) {
            tabDrafts[previousTab] = binding.etPersonalContent.text?.toString().orEmpty()
            currentTab = tab
        }
        val draft = tabDrafts[tab].orEmpty()
        binding.etPersonalContent.hint = tab.hint
        // Leaving matching text untouched keeps the cursor where it was when the same tab is
        // chosen again.
        if (binding.etPersonalContent.text?.toString().orEmpty() != draft) {
            binding.etPersonalContent.setText(draft)
            binding.etPersonalContent.setSelection(draft.length)
        }
        val activeColor = ContextCompat.getColor(context, R.color.color_0d0b1a)
        val inactiveColor = ContextCompat.getColor(context, R.color.color_FF999999)
        getTabPairs().forEach { (itemTab, textView) ->
            val isCurrent = itemTab == currentTab
            textView.setTextColor(if (isCurrent) activeColor else inactiveColor)
            textView.typeface = Typeface.create(Typeface.DEFAULT, if (isCurrent) Typeface.BOLD else Typeface.NORMAL)
        }

        // With zero width the tab positions are not yet known, and onCreate places the indicator
        // after layout instead.
        if (binding.llPersonalTabs.width > 0) {
            updateIndicator(animate)
        }
    }

    // 将指示器水平居中到当前标签下方
    internal fun updateIndicator(animate: Boolean) {
        val textView = getTabPairs().first { it.first == currentTab }.second
        val currentTabWidth = textView.width
        val indicatorWidth = binding.ivTabIndicator.width
        // For example, a tab at left 100 and width 80 with a 20-wide indicator gives 100 + (80 -
        // 20) / 2 = 130.
        val target = textView.left + ((currentTabWidth - indicatorWidth) / 2f)
        // Cancelling first stops an unfinished slide from ending at a stale target.
        binding.ivTabIndicator.animate().cancel()
        if (animate) {
            binding.ivTabIndicator.animate()
                .translationX(target)
                .setDuration(200L)
                .start()
        } else {
            binding.ivTabIndicator.translationX = target
        }
    }

    private fun getTabPairs() = listOf(
        ContentTab.PRINCIPLE to binding.tvTabPrinciple,
        ContentTab.WORKFLOW to binding.tvTabWorkflow,
        ContentTab.PERSONA to binding.tvTabPersona,
        ContentTab.ABOUT_ME to binding.tvTabAboutMe
    )

    override fun dismiss() {
        // When the field has no window token, the keyboard step is skipped.
        binding.etPersonalContent.windowToken?.let { token ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(token, 0)
            binding.etPersonalContent.clearFocus()
        }
        super.dismiss()
    }
}
