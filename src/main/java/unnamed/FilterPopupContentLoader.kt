/*
 * Loads the options for one filter type and builds a popup over the sheet where the user picks one
 * and confirms or cancels. Options come from FilterJobHolder's job, and a failure gives an empty
 * list; an All entry with an empty value is put first, and blank or duplicate values are dropped.
 * The popup is placed under the library header and sized from the overlay. It holds a scrim touch
 * view plus a panel with a three-column option grid and cancel and confirm buttons. Selection is
 * staged in sheet.currentFilterOption and only written to filterOptionsMap and keyword or category
 * on confirm, which also resets the library.
 */
package unnamed

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.slides.ui.template.FilterPopupTouchView
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope

class FilterPopupContentLoader(
    private val sheet: SlidesTemplateSheet,
    private val filterType: FilterType,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Being a suspend (CoroutineScope) -> Unit, an instance can be passed directly where a
     * coroutine block is expected; invoke just runs load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val options = runCatching {
            FilterJobHolder.getFilterJob(filterType.code, AiPptRemoteRepository).await()
        }.getOrDefault(emptyList())
        
        // The sheet may have lost its view or switched to another filter while awaiting, so stale
        // results are dropped.
        val binding = sheet.binding ?: return
        if (sheet.currentFilterType != filterType) return
        val allOption = PptTemplateFilterOption().apply {
            filterCode = filterType.code
            value = ""
            label = sheet.getString(R.string.aippt_template_filter_all)
        }
        // E.g. values a, blank, a, b give All, a, b.
        val allOptions = listOf(allOption) + options.filter { it.value.isNotBlank() }.distinctBy { it.value }
        val overlayView = binding.root
        val headerView = binding.libraryHeader
        val overlayLocation = IntArray(2)
        val headerLocation = IntArray(2)
        overlayView.getLocationOnScreen(overlayLocation)
        headerView.getLocationOnScreen(headerLocation)
        // Vertical offset of the header's bottom edge inside the overlay's padded area, clamped to
        // 0.
        val panelTop = (headerLocation[1] + headerView.height - overlayLocation[1] - overlayView.paddingTop)
            .coerceAtLeast(0)
        val panelWidth = overlayView.height.coerceAtLeast(0)
        val panelHeight = (panelWidth - panelTop).coerceAtLeast(0)
        // Nothing is shown until the overlay has been laid out with room below the header.
        if (panelWidth <= 0 || panelHeight <= 0) return
        val context = sheet.requireContext()
        val optionViews = mutableListOf<AppCompatTextView>()
        // Reuse the attached popup container, otherwise create and attach a new one
        val filterPopup = sheet.filterPopupView?.takeIf { it.parent != null }?.apply {
            bringToFront()
        } ?: FrameLayout(sheet.requireContext()).also {
            overlayView.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            sheet.filterPopupView = it
        }
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.shape_aippt_filter_popup_panel)
            isClickable = true
        }
        val gridView = GridLayout(context).apply {
            columnCount = 3
            setPadding(dp(16), dp(16), dp(16), 0)
        }
        // A stored choice for this type wins (null if it matches no current option); otherwise
        // keyword or category is matched, and a blank value selects nothing rather than All.
        val defaultOption = if (sheet.filterOptionsMap.containsKey(filterType)) {
            allOptions.firstOrNull { it.value == sheet.filterOptionsMap[filterType].orEmpty() }
        } else {
            val selectedValue = when (filterType) {
                FilterType.STYLE -> sheet.keyword
                FilterType.COLOR -> sheet.category
            }
            allOptions.firstOrNull { selectedValue.isNotBlank() && it.value == selectedValue }
        }
        sheet.currentFilterOption = defaultOption
        var confirmButton: View? = null
        allOptions.forEachIndexed { index, item ->
            val optionView = AppCompatTextView(sheet.requireContext()).apply {
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                includeFontPadding = false
                typeface = Typeface.DEFAULT_BOLD
                text = SlidesTemplateSheet.filterLabel(item)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(12).toFloat())
                setBackgroundResource(R.drawable.selector_aippt_filter_item_bg)
                ContextCompat.getColorStateList(context, R.color.selector_aippt_filter_item_text)?.let { setTextColor(it) }
                tag = item
                // Re-tapping the staged option does nothing; a new one moves the highlight and
                // enables confirm.
                setOnClickListener {
                    if (sheet.currentFilterOption != item) {
                        sheet.currentFilterOption = item
                        SlidesTemplateSheet.updateChipSelection(optionViews, item)
                        confirmButton?.isEnabled = true
                    }
                }
            }
            optionViews += optionView
            val column = index % 3
            // Options fill rows left to right, e.g. index 4 lands in row 1, column 1.
            val row = index / 3
            val params = GridLayout.LayoutParams(
                GridLayout.spec(row),
                GridLayout.spec(column, 1f)
            ).apply {
                width = 0
                    height = dp(33)
                    // Half the 12 dp gap on each inner side and 12 dp above every row after the
                    // first, so the outer edges stay flush.
                    setMargins(
                        if (column == 0) 0 else dp(12) / 2,
                        if (row == 0) 0 else dp(12),
                        if (column == 2) 0 else dp(12) / 2,
                        0
                    )
                }
            gridView.addView(optionView, params)
        }
        val optionRowCount = ceil(allOptions.size / 3f).toInt().coerceAtLeast(1)
        // Grid height is top padding plus rows and gaps, e.g. 7 options make 3 rows, 16 + 99 + 24
        // = 139 dp; it is capped to leave room for the 76 dp button bar but never drops below one
        // row.
        val contentHeight = (
            dp(16) +
                optionRowCount * dp(33) +
                (optionRowCount - 1).coerceAtLeast(0) * dp(12)
            ).coerceAtMost((panelHeight - (dp(16) + dp(44) + dp(16))).coerceAtLeast(dp(33)))
        val scrollView = ScrollView(context).apply {
            isFillViewport = false
            addView(gridView, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        panel.addView(scrollView, LinearLayout.LayoutParams(MATCH_PARENT, contentHeight))

        val confirmView = sheet.createFilterChip(
            R.drawable.selector_aippt_filter_confirm_bg,
            R.color.selector_aippt_filter_confirm_text,
            sheet.getString(R.string.aippt_template_filter_confirm)
        )
        confirmButton = confirmView

        val cancelView = sheet.createFilterChip(
            R.drawable.shape_aippt_template_action_cancel,
            R.color.color_333333,
            sheet.getString(R.string.aippt_outline_cancel)
        )
        panel.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(16), dp(16), dp(16), dp(16))
            addView(
                cancelView,
                LinearLayout.LayoutParams(0, dp(44), 1f)
            )
            addView(confirmView, LinearLayout.LayoutParams(0, dp(44), 1f).apply {
                marginStart = dp(12)
            })
        }, LinearLayout.LayoutParams(MATCH_PARENT, dp(16) + dp(44) + dp(16)))
        // Old content is removed so repeated loads don't stack panels.
        filterPopup.removeAllViews()
        filterPopup.isVisible = true
        filterPopup.bringToFront()
        // Scrim and panel both start at panelTop so the header above stays uncovered.
        filterPopup.addView(FilterPopupTouchView(context, sheet).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_40000000))
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = panelTop
        })
        filterPopup.addView(panel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = panelTop
        })
        // Cancel discards the staged option and closes the popup without touching stored filters.
        cancelView.setOnClickListener {
            sheet.currentFilterType = null
            sheet.currentFilterOption = null
            sheet.filterPopupView?.isVisible = false
            sheet.updateFilterArrows(sheet.currentFilterType)
            sheet.updateSearchControlsState(false)
        }
        // Confirm stores the staged value under this type and mirrors it into keyword or category
        // before resetting the library; with nothing staged, only the closing steps run.
        confirmView.setOnClickListener {
            sheet.currentFilterOption?.let {
                sheet.filterOptionsMap[filterType] = it.value
                when (filterType) {
                    FilterType.STYLE -> sheet.keyword = it.value
                    FilterType.COLOR -> sheet.category = it.value
                }
            }
            sheet.currentFilterType = null
            sheet.currentFilterOption = null
            sheet.filterPopupView?.isVisible = false
            sheet.updateFilterArrows(sheet.currentFilterType)
            sheet.updateSearchControlsState(false)
            sheet.resetLibrary()
        }

        SlidesTemplateSheet.updateChipSelection(optionViews, sheet.currentFilterOption)
        // Confirm starts disabled when no default option matched, until a tap stages one.
        confirmView.isEnabled = sheet.currentFilterOption != null
    }
}
