/*
 * Builds the filter popup for one template category. It awaits that category's options, puts an
 * All entry first and lays the options out as a three-column grid of chips, with a cancel and a
 * confirm bar below. The panel sits on a dim layer inside an overlay frame on the dialog's root,
 * just below the library header. The option chips share a view list and a reference to the confirm
 * chip with their click listeners.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

internal class FilterPopupBuilder(
    private val filterType: StyleCategory,
    private val dialog: AiPptTemplateDialog
) {
    /**
     * Views are created after the await, so this coroutine must resume on the main thread. It
     * returns without drawing if the binding is gone, if another filter became active while the
     * options loaded, or if there is no room below the header.
     */
    suspend fun run() {
        val options = FilterJobHolder.getFilterJob(filterType.filterCode, dialog.repository).await()
        val binding = dialog.binding ?: return
        if (dialog.activeFilter != filterType) {
            return
        }
        // The All entry, with an empty value, comes first. The loaded options follow, with blank
        // values removed and duplicate values cut down to the first one, so no loaded option can
        // collide with All.
        val optionList = listOf(PptTemplateFilterOption().apply {
            filterCode = filterType.filterCode
            value = ""
            label = dialog.getString(R.string.aippt_template_filter_all)
        }) + options
            .filter { it.value.isNotBlank() }
            .distinctBy { it.value }
        val rootView = binding.root
        val header = binding.libraryHeader
        val location = IntArray(2)
        val location2 = IntArray(2)
        rootView.getLocationOnScreen(location)
        header.getLocationOnScreen(location2)
        // This is the header's bottom edge measured inside the root's padded area. For example, a
        // root at screen y=100 with paddingTop 20 and a header at y=300 of height 48 gives
        // 300+48-100-20 = 228px. Negative results clamp to 0.
        val popupTop = ((location2[1] + header.height - location[1]) - rootView.paddingTop).coerceAtLeast(0)
        val height = rootView.height
        val rootHeight = height.coerceAtLeast(0)
        val availableHeight = (rootHeight - popupTop).coerceAtLeast(0)
        // A root with zero height, or a header at or below the root's bottom edge, leaves no space
        // for the panel.
        if (rootHeight <= 0 || availableHeight <= 0) {
            return
        }
        val context: Context = dialog.requireContext()
        val filterOptionViews = mutableListOf<AppCompatTextView>()
        val existingOverlay: FrameLayout? = dialog.containerView
        // The existing overlay is reused only while it is still attached, and it is raised above
        // its siblings. A missing or detached overlay is replaced by a new frame pinned to all
        // four edges of the root, and that frame is stored on the dialog for later calls.
        val frameLayout = if (existingOverlay?.parent != null) {
            existingOverlay.also { it.bringToFront() }
        } else {
            FrameLayout(dialog.requireContext()).also {
                it.setLayoutParams(
                    ConstraintLayout.LayoutParams(-1, -1).also { params ->
                        params.startToStart = 0
                        params.endToEnd = 0
                        params.topToTop = 0
                        params.bottomToBottom = 0
                    })
                rootView.addView(it)
                dialog.containerView = it
            }
        }
        val linearLayout = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.setBackgroundResource(R.drawable.shape_aippt_filter_popup_panel)
            it.isClickable = true
        }
        val filterChip = GridLayout(this.dialog.requireContext()).also {
            it.columnCount = 3
            it.setPadding(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), 0)
        }
        // A stored selection for this category wins, and a null stored value is looked up as the
        // empty value, which matches All. Otherwise the dialog's style or color id is used, and a
        // blank id means nothing is preselected. An id that matches no option also gives null.
        val filterOption: PptTemplateFilterOption? = if (dialog.filterSelections.containsKey(filterType)) {
            val selectedValue = dialog.filterSelections[filterType] ?: ""
            optionList.find { it.value == selectedValue }
        } else {
            when (filterType) {
                StyleCategory.STYLE -> dialog.styleFilterId
                StyleCategory.COLOR -> dialog.colorFilterId
            }.takeIf { it.isNotBlank() }?.let { selectedId ->
                optionList.find { option -> option.value == selectedId }
            }
        }
        dialog.activeFilterOption = filterOption
        // Filled in once the confirm chip exists; the option click listeners read it later
        val confirmChipRef = Ref.ObjectRef<View>()
        for ((i, option) in optionList.withIndex()) {
            val textView = AppCompatTextView(dialog.requireContext()).also {
                it.gravity = Gravity.CENTER
                it.setMaxLines(1)
                it.ellipsize = TextUtils.TruncateAt.END
                it.includeFontPadding = false
                it.setTypeface(Typeface.DEFAULT_BOLD)
                it.setText(AiPptTemplateDialog.getFilterLabel(option))
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(12).toFloat())
                it.setBackgroundResource(R.drawable.selector_aippt_filter_item_bg)
                ContextCompat.getColorStateList(it.context, R.color.selector_aippt_filter_item_text)
                    ?.let { colorStateList -> it.setTextColor(colorStateList) }
                it.setTag(option)
                it.setDebouncedClickListener(
                    FilterOptionClickListener(dialog, option, filterType, filterOptionViews, confirmChipRef))
                filterOptionViews.add(it)
            }

            // Chips are placed row by row, so index 4 lands in row 1, column 1. A width of 0 with
            // weight 1 gives the three columns equal widths. The 12dp gap is split in half on the
            // inner sides only, and every row after the first gets a 12dp top gap.
            val columnIndex = i % 3
            val rowIndex = i / 3
            val layoutParams = GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(columnIndex, 1.0f))
                .also { params ->
                    params.width = 0
                    params.height = ScreenUtils.dpToPx(33)
                    params.setMargins(
                        if (columnIndex == 0) 0 else ScreenUtils.dpToPx(12) / 2,
                        if (rowIndex == 0) 0 else ScreenUtils.dpToPx(12),
                        if (columnIndex == 2) 0 else ScreenUtils.dpToPx(12) / 2,
                        0
                    )
                }
            filterChip.addView(textView, layoutParams)
        }
        // For example, 7 options give 3 rows: 16 + 33*3 + 12*2 = 139dp, where the 16 is the grid's
        // top padding.
        val rows = ceil(optionList.size / 3.0f).toInt().coerceAtLeast(1)
        val gridHeight = (ScreenUtils.dpToPx(16) + ScreenUtils.dpToPx(33) * rows +
            (ScreenUtils.dpToPx(12) * (rows - 1).coerceAtLeast(0)))
        val bottomBarHeight = ScreenUtils.dpToPx(16) + ScreenUtils.dpToPx(44) + ScreenUtils.dpToPx(16)
        // This reserves the 76dp action bar and never goes below one chip row. The scroll view
        // takes the smaller of this and the grid height, so a long list scrolls inside it.
        val maxGridHeight = (availableHeight - bottomBarHeight).coerceAtLeast(ScreenUtils.dpToPx(33))
        val scrollView = ScrollView(context).also {
            it.isFillViewport = false
            it.addView(filterChip, ViewGroup.LayoutParams(-1, -2))
        }
        linearLayout.addView(scrollView, LinearLayout.LayoutParams(-1, minOf(gridHeight, maxGridHeight)))

        val confirmChip2 = dialog.createFilterChip(R.drawable.selector_aippt_filter_confirm_bg,
            R.color.selector_aippt_filter_confirm_text,
            dialog.getString(R.string.aippt_template_filter_confirm)).also {
            confirmChipRef.element = it
        }
        val linearLayout2 = LinearLayout(context).also {
            it.orientation = LinearLayout.HORIZONTAL
            it.setPadding(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16))
        }
        val cancelChip = dialog.createFilterChip(R.drawable.shape_aippt_template_action_cancel,
            R.color.color_333333,
            dialog.getString(R.string.aippt_outline_cancel))
        linearLayout2.addView(
            cancelChip, LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(44), 1.0f))
        val confirmParams = LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(44), 1.0f).also {
            it.marginStart = ScreenUtils.dpToPx(12)
        }
        linearLayout2.addView(confirmChip2, confirmParams)
        linearLayout.addView(linearLayout2, LinearLayout.LayoutParams(-1, bottomBarHeight))
        frameLayout?.let {
            // Removing the previous popup first means that reopening never stacks panels.
            it.removeAllViews()
            it.visibility = View.VISIBLE
            it.bringToFront()
            val dimView = DimOverlayView(context, dialog).also {
                it.setBackgroundColor(ContextCompat.getColor(context, R.color.color_40000000))
            }
            // The dim layer and the panel both start at popupTop, which leaves the header
            // uncovered. The panel is added second, so it draws over the dim layer.
            it.addView(
                dimView,
                FrameLayout.LayoutParams(-1, -1).also { params ->
                    params.topMargin = popupTop
                })
            it.addView(
                linearLayout,
                FrameLayout.LayoutParams(-1, -2).also { params ->
                    params.topMargin = popupTop
                })

            cancelChip.setDebouncedClickListener(TemplateDialogAction(dialog, 9))

            confirmChip2.setDebouncedClickListener(ActionLambda6(8, dialog, filterType))
            // This runs after every chip exists, so the first highlight covers the whole list.
            AiPptTemplateDialog.updateFilterSelection(
                filterOptionViews,
                dialog.activeFilterOption
            )
            // When no option was found for the initial selection, the confirm chip starts
            // disabled.
            confirmChip2.isEnabled = dialog.activeFilterOption != null
        }
    }
}
