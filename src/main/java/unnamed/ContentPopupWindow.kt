/*
 * Builds a popup that either shows a message or copies text, with the layout chosen by kind. Any
 * kind other than 1 inflates a non-focusable info bubble, binds its anchor, card and message
 * views, and puts content in the message. Kind 1 inflates a focusable copy popup. Tapping its
 * tvCopy view puts content on the clipboard, shows a toast and dismisses the popup. The binding
 * field holds the created ItemBinding in the first case and the context in the second, so readers
 * must check its type.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ContentPopupWindow(context: Context, val content: String, kind: Int) : PopupWindow(context) {
    /**
     * Typed Any because the two branches store unrelated objects here.
     */
    val binding: Any

    init {
        when {
            kind != 1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_file_support_more, null, false)
                // Each required child is looked up first. A missing one throws with its resource
                // name before any popup state is set.
                val anchor: View = ViewBindings.findChildViewById<View>(view, R.id.anchor)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.anchor))
                val contentBox: CardView = ViewBindings.findChildViewById<CardView>(view, R.id.contentBox)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.contentBox))
                val tvMsg: AppCompatTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMsg)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvMsg))
                val binding1 = ItemBinding(view as ConstraintLayout, anchor, contentBox, tvMsg, 13)
                binding = binding1
                contentView = binding1.root

                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT

                elevation = 6.dp.toFloat() // 添加阴影

                setBackgroundDrawable(null)
                // Not focusable, so key input and the input method stay with the window beneath
                // the bubble.
                isFocusable = false
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                isOutsideTouchable = true
                tvMsg.text = content
            }
            else -> {
                contentView = LayoutInflater.from(context).inflate(R.layout.popup_copy_layout, null)
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT

                elevation = 6.dp.toFloat() // 添加阴影

                setBackgroundDrawable(null) // 设置透明背景，让阴影生效
                // Focusable here, unlike the bubble, so this popup takes key focus while it is
                // shown.
                isFocusable = true
                isOutsideTouchable = true

                // 查找复制文本的视图
                val copyView = contentView.findViewById<View>(R.id.tvCopy)
                copyView.setDebouncedClickListener {
                    // 复制文本到剪贴板
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = android.content.ClipData.newPlainText("label", content)
                    clipboard.setPrimaryClip(clip)

                    // 显示复制成功的提示
                    Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()

                    // 关闭弹窗
                    dismiss()
                }

                // Only the context is kept in this branch, so code that reads binding as
                // ItemBinding must handle this case.
                binding = context
            }
        }
    }
}
