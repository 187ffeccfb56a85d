/*
 * A full-screen dialog that asks the user to confirm spending a number of points. showPointConfirm
 * sets points and confirmClick before show(), so they are in place by the time onCreate wires the
 * buttons and onStart builds the message. Confirm dismisses the dialog and then runs the callback,
 * while cancel only dismisses it. A tap on the choice area flips the check icon's selected state.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R

class PointConsumeDialog(context: FragmentActivity) : Dialog(context, R.style.AppDialog) {

    // 点数
    var points: Long = DEFAULT_VALUE.toLong()
    /**
     * onCreate sets this back to true, so any value assigned before show is overwritten. It then
     * seeds the check icon's selected state.
     */
    var isCreateFinished = true
    var confirmClick: (() -> Unit)? = null

    /**
     * The binding is inflated on first access, which is normally the setContentView call in
     * onCreate.
     */
    val mBinding: PointDialogBinding by lazy { PointDialogBinding.inflate(layoutInflater) }

    /** The names DialogClickLambda2 uses: the check box state, the binding and the confirm callback. */
    var initialized: Boolean
        get() = isCreateFinished
        set(value) {
            isCreateFinished = value
        }
    val binding: PointDialogBinding
        get() = mBinding
    val confirmCallback: (() -> Unit)?
        get() = confirmClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A tap outside the dialog does not close it, so the user must press cancel or confirm.
        setCanceledOnTouchOutside(false)
        setContentView(mBinding.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        isCreateFinished = true

        mBinding.checkIcon.isSelected = isCreateFinished

        ReportUtils.setDebouncedClickListener(mBinding.choiceArea) { mBinding.checkIcon.isSelected = !mBinding.checkIcon.isSelected }

        // 取消
        ReportUtils.setDebouncedClickListener(mBinding.tvCancel) {
            dismiss()
        }
        ReportUtils.setDebouncedClickListener(mBinding.tvConfirm) {
            // The dialog is dismissed before the callback runs, so the callback starts with the
            // dialog already closing.
            dismiss()
            confirmClick?.invoke()
        }
    }

    /**
     * onStart runs on every show, so the message reflects the current points and the stored
     * balance.
     */
    override fun onStart() {
        super.onStart()
        val balanceText = UserPrefs.getInstance().getIntegral()
        mBinding.messageText.text = context.getString(R.string.str_point_consume_reminder_message,
            points, balanceText)
    }

    companion object{
        const val DEFAULT_VALUE = 0

        /** Asks over [activity] whether to spend [points]; [onConfirm] runs once the user confirms. */
        fun showPointConfirm(activity: FragmentActivity, points: Long, onConfirm: () -> Unit) {
            PointConsumeDialog(activity).apply {
                this.points = points
                confirmClick = onConfirm
            }.show()
        }
    }
}
