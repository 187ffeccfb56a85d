/*
 * Shows a full-screen confirmation dialog for a PPT intent that neither back press nor outside
 * taps can close. The caller sets the state fields, callbacks and bottomSafeMargin before showing
 * it. onCreate makes the window transparent with no dim and routes each button to its callback.
 * onStart then draws the material card from isWaitingMaterial and selectedMaterials. Every
 * dismissal publishes PptConfirmClosed on GlobalEventBus.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.solrodor.kmzs.R

/**
 * PPT 意图确认弹框。
 * <p>
 * 点击遮罩不消失。
 */
class IntentConfirmDialog(context: Context) : BaseDialog2(context, R.style.PptIntentConfirmDialog) {

    /**
     * Inflated on first access, so touching binding before onCreate also inflates it; onCreate
     * then installs the same instance as content.
     */
    val binding: PptIntentConfirmBinding by lazy {
        PptIntentConfirmBinding.inflate(LayoutInflater.from(context))
    }

    // ---- 状态 ----
    var pptTitle: String = ""
    /**
     * While true, onStart hides the material card; when false, it shows the card with a material
     * count.
     */
    var isWaitingMaterial: Boolean = true
    /**
     * Counted in onStart and passed as-is to onModifyMaterialClick.
     */
    var selectedMaterials: List<SelectedDocItem> = ArrayList()

    /** 加载中态的取消行为 */
    var waitingCancelAction: PptGenerateMode = PptGenerateMode.CANCEL_SEND

    // ---- 回调 ----
    var onConfirmClick: (() -> Unit)? = null
    var onModifyMaterialClick: ((List<SelectedDocItem>) -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null
    var onWaitingCancelClick: (() -> Unit)? = null

    /** 底部安全间距（px） */
    var bottomSafeMargin: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCancelable(false), only the close icon's dismiss() closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)

        window?.let { w ->
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            w.setBackgroundDrawableResource(android.R.color.transparent)
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setDimAmount(0f)
            // FLAG_NOT_FOCUSABLE keeps key input focus away from this window.
            w.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        // An empty listener makes the mask clickable so it consumes taps without closing anything.
        binding.pptIntentMask.setDebouncedClickListener {}

        // The card consumes its own taps in the same way.
        binding.cardContainer.setDebouncedClickListener {}

        binding.ivClose.setDebouncedClickListener { dismiss() }
        // Cancel and generate do not dismiss the dialog; the callbacks must do that.
        binding.tvCancel.setDebouncedClickListener { onCancelClick?.invoke() }
        binding.tvGenerate.setDebouncedClickListener { onConfirmClick?.invoke() }

        binding.btnModify.setDebouncedClickListener { onModifyMaterialClick?.invoke(selectedMaterials) }

        // Runs on every dismissal, whether from the close icon or a caller's dismiss().
        setOnDismissListener {
            GlobalEventBus.publish(UIEvent.PptConfirmClosed)
        }
    }

    /**
     * Rendering happens on each start, so state set before show() takes effect.
     */
    override fun onStart() {
        super.onStart()
        binding.materialCard.visibility = if (!isWaitingMaterial) View.VISIBLE else View.GONE
        if (!isWaitingMaterial) {
            val count = selectedMaterials.size
            binding.tvSelectedCount.visibility = if (count > 0) View.VISIBLE else View.GONE
            binding.tvSelectedCount.text = context.getString(R.string.ppt_intent_material_count, count)
            // For example, a count of 0 hides the count text and shows the select label, while 3
            // shows the count and the modify label.
            binding.btnModify.setText(if (count > 0) R.string.ppt_intent_modify else R.string.ppt_intent_select)
        }

        // 设置卡片底部间距
        val lp = binding.cardContainer.layoutParams as FrameLayout.LayoutParams
        // Assumes a FrameLayout parent; with bottomSafeMargin 34 the margin is 12dp plus 34 px.
        lp.bottomMargin = 12.dp + bottomSafeMargin
        binding.cardContainer.layoutParams = lp
    }

    companion object {
        const val TYPE_MATERIAL = 0
    }
}
