/*
 * Builds a focusable "more" menu popup from an inflated binding, 137dp wide and as tall as its
 * content, with 6dp elevation and no background so the layout draws its own look. Touches outside
 * dismiss it, and both rows get debounced listeners tagged 0 and 1 that refer back to this popup.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Claw 工作台 "更多" 菜单 PopupWindow。
 * 布局:`R.layout.popup_claw_workbench_more`
 */
class ClawMorePopupWindow(
    context: BaseViewBindingActivity,
    val onScheduledTask: () -> Unit,
    val onSettings: () -> Unit
) : PopupWindow(context) {

    private val binding: PopupClawWorkbenchMoreBinding =
        PopupClawWorkbenchMoreBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        width = dp(137)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = dp(6).toFloat()
        setBackgroundDrawable(null)
        isFocusable = true
        isOutsideTouchable = true
        binding.llScheduledTask.setDebouncedClickListener(
            DialogButtonClickListener(0, this)
        )
        binding.llSettings.setDebouncedClickListener(DialogButtonClickListener(1, this))
    }
}
