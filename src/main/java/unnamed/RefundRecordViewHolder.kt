/*
 * Binds one payment record row of PaymentRecordAdapter: after the base binding it shows or hides
 * the marker row, picks the status label from refundOrderStatus and vipExpireStatus, and routes
 * the label's click back to the owner adapter.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.base.subscribe.base.adapter.SubBasePaymentRecordAdapter
import com.solrodor.kmzs.R
import com.tools.pay.entity.SubscribeRecord

class RefundRecordViewHolder(
    val owner: PaymentRecordAdapter,
    val viewBinding: WordGenImageChatItemBinding
) : SubBasePaymentRecordAdapter.BasePaymentViewHolder(viewBinding.root) {

    override fun externalBind(record: SubscribeRecord, position: Int) {
        // The base binding runs first, so the settings below win over any value it set on the same
        // views.
        super.externalBind(record, position)
        // The marker row is shown only on the first item, and only while owner.firstLoad is set.
        // In this row's binding (the payment record item) genLoadingBox holds llRecordSeven and
        // tvPrompt holds refundStatus.
        viewBinding.genLoadingBox.visibility = if (position == 0 && owner.firstLoad) View.VISIBLE else View.GONE
        // Example: status 3 with vipExpireStatus 1 gives the apply-refund text; status 3 with any
        // other value, or any status outside 0 to 3, gives the expired text.
        val vipExpireTips = when (record.refundOrderStatus) {
            0 -> ChatUtils.getString(R.string.str_refund_review)
            1 -> ChatUtils.getString(R.string.str_refund_suc)
            2 -> ChatUtils.getString(R.string.str_refund_fail)
            3 -> {
                if (record.vipExpireStatus == 1) {
                    ChatUtils.getString(R.string.str_apply_refund)
                } else ChatUtils.getString(R.string.str_sub_expired)
            }
            else -> {
                ChatUtils.getString(R.string.str_sub_expired)
            }
        }
        (viewBinding.tvPrompt as TextView).apply {
            text = vipExpireTips
            // The label is enabled only in the apply-refund case; every other status shows it
            // disabled.
            isEnabled = record.refundOrderStatus == 3 && record.vipExpireStatus == 1

            setDebouncedClickListener {
                // The record captured at bind time decides the branch, so a rebind with a new
                // record is needed for a new status to take effect.
                if (record.refundOrderStatus == 0) {
                    owner.checkRefund(record)
                } else {
                    owner.refund(record)
                }
            }
        }
    }

}
