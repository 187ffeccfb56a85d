/*
 * Click listener for the outline edit dialog: kind 0 only dismisses it, and any other kind reads
 * the dialog's defaultText input before dismissing.
 */
package unnamed

import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.business.aippt.outline.AiPptOutlineEditDialog

/**
 * 大纲编辑弹窗点击监听。
 *
 * kind: 0=取消（关闭弹窗）, 其他=确认（读取输入内容后关闭弹窗）。
 */
class OutlineEditClickListener(
    private val fragment: AiPptOutlineEditDialog,
    private val kind: Int,
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        // For any kind other than 0, binding must still be non-null when the click arrives,
        // because it is read with !!.
        when (kind) {
            0 -> fragment.dismiss()
            else -> {
                (fragment.binding!!.defaultText as AppCompatEditText).text?.toString()
                fragment.dismiss()
            }
        }
    }
}
