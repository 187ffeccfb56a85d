/*
 * Shows one of three dialogs, chosen by the mode that each constructor fixes: a full-screen
 * create-failed prompt, a bottom sheet with share and download, or a full-screen exit-editing
 * prompt. The mode decides which binding the lazy inflates and which setup onCreate runs. Each
 * setup casts the binding to its own class, sets it as content and wires debounced clicks. These
 * clicks dismiss first and then call onPrimary or onSecondary.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solrodor.kmzs.R

/**
 * 按 mode 区分三种弹窗：0 重试 / 稍后再说，1 分享 / 下载，2 放弃 / 保存。
 */
class ModeDialog : BaseDialog2 {
    private val mode: Int
    var onPrimary: (() -> Unit)? = null
    var onSecondary: (() -> Unit)? = null

    /**
     * Typed Any because the layout class depends on mode. Each setup casts it to the class that
     * its mode inflates.
     */
    private val binding: Lazy<Any>

    /**
     * Mode 0 with the AppDialog theme. The callbacks start null, so retry and later only dismiss
     * until a caller assigns them.
     */
    constructor(context: BaseViewBindingActivity) : this(context, R.style.AppDialog)

    constructor(context: BaseViewBindingActivity, themeResId: Int) : super(context, themeResId) {
        mode = 0
        binding = lazy {
            when (mode) {
                0 -> ClawCreateFailedBinding.inflate(LayoutInflater.from(context))
                1 -> ClawMediaActionBinding.inflate(LayoutInflater.from(context))
                else -> ClawMemoryExitEditBinding.inflate(LayoutInflater.from(context))
            }
        }
    }

    /**
     * Mode 1 calls the one-argument base constructor, so no theme id is passed.
     */
    constructor(context: BaseViewBindingActivity, onShare: () -> Unit, onDownload: () -> Unit) : super(context) {
        mode = 1
        onPrimary = onShare
        onSecondary = onDownload
        binding = lazy {
            when (mode) {
                0 -> ClawCreateFailedBinding.inflate(LayoutInflater.from(context))
                1 -> ClawMediaActionBinding.inflate(LayoutInflater.from(context))
                else -> ClawMemoryExitEditBinding.inflate(LayoutInflater.from(context))
            }
        }
    }

    /**
     * Mode 2 uses AppDialog as its theme and delegates to the four-argument constructor.
     */
    constructor(context: Context, onDiscard: () -> Unit, onSaveAndExit: () -> Unit) : this(
        context, R.style.AppDialog, onDiscard, onSaveAndExit
    )

    constructor(context: Context, resId: Int, onDiscard: () -> Unit, onSaveAndExit: () -> Unit) : super(context, resId) {
        mode = 2
        onPrimary = onDiscard
        onSecondary = onSaveAndExit
        binding = lazy {
            when (mode) {
                0 -> ClawCreateFailedBinding.inflate(LayoutInflater.from(context))
                1 -> ClawMediaActionBinding.inflate(LayoutInflater.from(context))
                else -> ClawMemoryExitEditBinding.inflate(LayoutInflater.from(context))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The else branch covers mode 2. The same three-way split picks the inflated binding, so
        // the cast in each setup matches.
        when (mode) {
            0 -> setupDialogCreateFailed()
            1 -> setupDialogMediaOptions()
            else -> setupDialogReviewEditExit()
        }
    }

    private fun setupDialogCreateFailed() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        val b = binding.value as ClawCreateFailedBinding
        setContentView(b.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        b.ivClose clickDebounce { dismiss() }
        // The dialog dismisses before the callback runs, so anything the callback opens appears
        // after this dialog is gone.
        b.tvRetry clickDebounce { dismiss(); onPrimary?.invoke() }      // 重试
        b.tvLater clickDebounce { dismiss(); onSecondary?.invoke() }    // 稍后再说
    }

    private fun setupDialogMediaOptions() {
        val b = binding.value as ClawMediaActionBinding
        setContentView(b.root)
        // Unlike the two full-screen modes, this sheet closes on an outside touch and sits at the
        // bottom at its content's height.
        setCanceledOnTouchOutside(true)
        window?.apply {
            setWindowAnimations(R.style.show_bottom_in_out)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        b.llShare clickDebounce { dismiss(); onPrimary?.invoke() }
        b.llDownload clickDebounce { dismiss(); onSecondary?.invoke() }
        // Cancel only dismisses and calls neither callback.
        b.tvCancel clickDebounce { dismiss() }
    }

    private fun setupDialogReviewEditExit() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        val b = binding.value as ClawMemoryExitEditBinding
        setContentView(b.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        b.ivClose clickDebounce { dismiss() }
        b.tvDiscard clickDebounce { dismiss(); onPrimary?.invoke() }
        b.tvSave clickDebounce { dismiss(); onSecondary?.invoke() }
    }
}

/** Debounced click (setDebouncedClickListener) in the infix form the dialog's buttons use. */
private infix fun android.view.View.clickDebounce(listener: (android.view.View) -> Unit) = setDebouncedClickListener(listener)
