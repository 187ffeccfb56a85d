/*
 * Shows a title and a body in a bottom sheet with a close button. onCreate fills the views and
 * stretches the window over the whole screen. onStart then expands the sheet and sets its root to
 * a share of the display height. Both use the same lazily inflated binding.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle
import android.text.Spanned
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R

/**
 * 标题 + 正文的底部弹层；highlightBody 为 true 时普通文本以红色显示。
 */
class BottomSheetMessageDialog(
    context: BaseViewBindingActivity,
    private val title: String,
    private val body: CharSequence,
    private val highlightBody: Boolean,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    /**
     * Inflated on first use, which is setContentView in onCreate. onStart then reads the root's
     * layout params, which the root only has once it has been added.
     */
    private val binding by lazy {
        BottomSheetMessageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.tvTitle.text = title
        binding.tvBody.text = body
        // Spanned 文本自带样式，只给普通文本着色。
        if (highlightBody && body !is Spanned) {
            binding.tvBody.setTextColor(ContextCompat.getColor(context, R.color.color_f28c8c))
        }

        binding.ivClose.setDebouncedClickListener { dismiss() }

        window?.let { dialogWindow ->
            dialogWindow.attributes = dialogWindow.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The peek height equals the full display height, so the sheet does not rest half open.
        // Resources.getSystem() gives the whole display, not this window.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
        // 根布局高度设为屏幕高度的 70%。
        val root = binding.root
        val lp = root.layoutParams as ViewGroup.LayoutParams
        // For example, a 2400 px tall display gives a root height of 1680 px.
        lp.height = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
        root.layoutParams = lp
    }
}
