/*
 * Collects a product or reference-video link in a bottom sheet and hands the typed text to
 * onConfirmListener. onViewCreated picks the title, hint, description visibility and button text
 * from the ImportType in the arguments, and it keeps confirm enabled only while the text has a
 * non-blank character. setupBottomSheet runs from the dialog's show listener and from onStart.
 * insetsApplied limits the inset listener to one install until onDestroyView resets it.
 */
package com.solrodor.kmzs.business.carryvideo.product

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import unnamed.DialogCarryVideoLinkImportBinding
import unnamed.ImportType

/**
 * 链接导入弹窗 —— 底部表单式。
 *
 * 视觉：卡片从屏幕底部上弹，标题 + 副标题 + 输入框 + 关闭/确认按钮。
 * 键盘避让：
 *   1. dialog window `SOFT_INPUT_ADJUST_RESIZE` —— 键盘弹出整个 window 缩小，bottom sheet 顶部跟着上移
 *   2. `design_bottom_sheet` 的 `STATE_EXPANDED` —— bottom sheet 完全展开
 *   3. window inset 监听调整 bottom sheet 的底部留白
 */
class CarryVideoLinkImportDialog : BottomSheetDialogFragment() {

    private var _binding: DialogCarryVideoLinkImportBinding? = null
    /**
     * Throws IllegalArgumentException when read before onCreateView or after onDestroyView, since
     * _binding is null then.
     */
    val binding get() = requireNotNull(_binding)

    /** 用户点了确认按钮后回调，参数是输入框原文 */
    var onConfirmListener: ((String) -> Unit)? = null

    /**
     * The sheet's own bottom padding, captured at the first setup; the inset listener adds the
     * system-bar inset to it only while the keyboard is hidden.
     */
    var bottomPadding: Int = 0
    private var insetsApplied = false

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            // Runs setupBottomSheet whenever the dialog is shown; onStart calls it too, and
            // insetsApplied stops the inset listener from being installed twice.
            dialog.setOnShowListener { setupBottomSheet(dialog) }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogCarryVideoLinkImportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 透传进来的 import 类型：PRODUCT = 产品链接 / REFERENCE_VIDEO = 参考视频链接。
        // 标题 / hint / 副标题 / 按钮文案全部按这个分流。
        val importType = ImportType.values().getOrNull(
            arguments?.getInt(ARG_IMPORT_TYPE) ?: ImportType.PRODUCT.ordinal
        ) ?: ImportType.PRODUCT
        // importType falls back to PRODUCT when arguments are null or the stored int is not an
        // index of ImportType.values(); a Bundle without the key yields 0, the first constant.
        val isVideo = importType == ImportType.REFERENCE_VIDEO

        binding.tvTitle.setText(
            if (isVideo) R.string.str_carry_link_video_title else R.string.str_carry_link_product_title
        )
        binding.etLink.setHint(
            if (isVideo) R.string.str_carry_link_video_hint else R.string.str_carry_link_product_hint
        )
        // 副标题仅视频链接需要显示
        binding.tvDescription.visibility = if (isVideo) View.VISIBLE else View.GONE
        // The text is set for both types; only the visibility hides it for product links.
        binding.tvDescription.setText(R.string.str_carry_link_video_description)
        binding.btnConfirm.setText(
            if (isVideo) R.string.str_carry_link_video_confirm else R.string.str_carry_link_product_confirm
        )

        binding.etLink.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 有任何非空白字符就把确认按钮点亮
                binding.btnConfirm.isEnabled = s?.toString().orEmpty().isNotBlank()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }

        binding.btnConfirm.setOnClickListener {
            val value = binding.etLink.text?.toString().orEmpty()
            if (value.isBlank()) {
                // Repeats the watcher's rule so whitespace-only text is never forwarded; accepted
                // text is passed untrimmed, e.g. " link " arrives with its spaces.
                return@setOnClickListener
            }
            onConfirmListener?.invoke(value)
            // dismissAllowingStateLoss does not throw when the fragment's state is already saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also { window ->
            // 沉浸模式：让内容层绘到 status bar 区域，由我们自己处理 IME/导航栏
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // adjustResize：键盘弹出时 window 整体缩小，bottom sheet 顶部跟着上移
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        (dialog as? BottomSheetDialog)?.let { setupBottomSheet(it) }
    }

    override fun onDestroyView() {
        // Reset so a recreated view installs the inset listener again; clearing onConfirmListener
        // drops the caller's lambda along with the view.
        insetsApplied = false
        onConfirmListener = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * bottom sheet 行为配置 + 键盘避让。
     * 透明背景、跳过折叠态、按内容自适应高度并直接展开；inset 监听只安装一次。
     */
    private fun setupBottomSheet(dialog: BottomSheetDialog) {
        // Without the Material sheet container the method quietly does nothing.
        val sheet = dialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet) ?: return
        sheet.setBackgroundResource(android.R.color.transparent)

        val behavior = BottomSheetBehavior.from(sheet)
        behavior.skipCollapsed = true
        // bottom sheet 高度 = 按内容自适应
        behavior.isFitToContents = true
        // skipCollapsed makes the sheet skip the collapsed state when it is hidden after being
        // expanded.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (!insetsApplied) {
            insetsApplied = true
            bottomPadding = sheet.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(sheet) { s, insets ->
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // With bottomPadding 16 and a 48 system-bar inset, the padding is 64 while the
                // keyboard is hidden and 16 while it shows.
                val systemBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val keyboardShown = ime > 0
                s.updatePadding(bottom = if (keyboardShown) bottomPadding else bottomPadding + systemBottom)
                // While the keyboard shows, the peek height is pinned to the sheet's current
                // height; otherwise it returns to automatic.
                behavior.peekHeight =
                    if (keyboardShown) s.height else BottomSheetBehavior.PEEK_HEIGHT_AUTO
                // Insets are returned unconsumed, so child views still receive them.
                insets
            }
            // Asks for an immediate insets pass so the padding applies without waiting for the
            // next change.
            ViewCompat.requestApplyInsets(sheet)
        }
    }

    companion object {
        private const val ARG_IMPORT_TYPE = "import_type"
    }
}
