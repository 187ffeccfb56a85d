/*
 * A full-screen confirm dialog configured through its properties before it is shown. onCreate
 * wires the debounced buttons once, and onStart copies title, message, button texts and confirm
 * color into the views on every start, so values set after that take effect only on the next
 * start.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.solrodor.kmzs.R

/**
 * 确认弹窗样式弹窗
 *
 */

class ConfirmDialog(context: Context) : BaseDialog2(context, R.style.AppDialog) {

    companion object {
        /**
         * 未设置确认按钮文字颜色
         */
        const val NONE = 0
    }

    val binding: CommonConfirmBinding by lazy {
        CommonConfirmBinding.inflate(layoutInflater)
    }

    /**
     * 弹框的标题栏
     */
    @set:JvmName("setTitleText")
    var title: CharSequence = ""
    /**
     * 弹框的消息
     */
    var message: CharSequence = ""
    /**
     * 按钮上的文本
     */
    var confirmText: CharSequence = ""
    var cancelText: CharSequence = ""
    /**
     * A resolved color int for the confirm text; NONE (0) makes onStart use the default color
     * resource, so a color int of exactly 0 cannot be chosen.
     */
    var textColor: Int = NONE

    // 确定
    var confirmListener: ((View) -> Unit)? = null
    // 取消
    var cancelListener: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // 确认按钮
        binding.tvConfirm.setDebouncedClickListener {
            // On either button the dialog is dismissed before the callback runs; with a null
            // listener a click only closes the dialog.
            this.dismiss()
            confirmListener?.invoke(it)
        }
        // 取消按钮
        binding.tvCancel.setDebouncedClickListener {
            this.dismiss()
            cancelListener?.invoke(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // 标题设置
        binding.tvTitle.text = title
        // 是否展示消息
        binding.tvMessage.isVisible = !message.isBlank()
        binding.tvMessage.text = message
        // 确认按钮
        binding.tvConfirm.text = confirmText.ifBlank { context.getString(R.string.common_confirm) }
        binding.tvCancel.text = cancelText.ifBlank { context.getString(R.string.string_cancel) }
        if (textColor != NONE) {
            binding.tvConfirm.setTextColor(textColor)
        } else {
            binding.tvConfirm.setTextColor(ContextCompat.getColor(context, R.color.color_ff3c13))
        }
    }
}
