/*
 * Shows a bottom sheet of actions for one generated image entry. `onCreate` inflates the lazy
 * binding and pins the window full width to the bottom of the screen. `onStart` wires the buttons
 * each time the dialog starts. Delete is handed to `onDelete` with this dialog, so closing it is
 * left to that callback.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry

class BottomActionDialog(
    context: BaseViewBindingActivity,
    internal val chatContent: GenImageEntry,
    private val onDelete: (BottomActionDialog, GenImageEntry) -> Unit,
    private val onDismiss: () -> Unit,
) : BaseDialog2(context) {
    companion object {
        const val defaultStyle = 0
    }

    private val showShare: Boolean = true
    /** Runs when a delete is confirmed in the confirm dialog. */
    internal var onDeleteConfirm: ((BottomActionDialog, ConfirmEditDialog) -> Unit)? = null
    /** Runs from the more-action button before the dialog closes. */
    internal var onMoreAction: (() -> Unit)? = null
    /**
     * Lazy, so the layout is first inflated when `onCreate` calls `setContentView`.
     */
    internal val binding by lazy { AiImageDetailBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.show_bottom_in_out)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onStart() {
        super.onStart()
        binding.apply {
            if (showShare) {
                tvShared.visibility = View.GONE
            }
            ivSwitchState.setOnClickListener {
                // Only the stored setting changes here; the icon's selected state is read again
                // from `KvStore` on the next start.
                ClawPointHelper.toggleClearWatermark(context);
            }
            tvCancel.click { dismiss() }
            tvDel.click { onDelete.invoke(this@BottomActionDialog, chatContent) }
            // Report goes through `DialogClickAction` with action code 2.
            tvReport.click(DialogClickAction(this@BottomActionDialog, 2)::onClick)
            tvShared.click { dismiss() }
            ivSwitchState.isSelected = KvStore.getInstance().getBoolean("k_clear_water", false)
        }
    }
}
