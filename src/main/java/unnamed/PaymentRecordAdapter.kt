/*
 * A payment-record list adapter built on SubBasePaymentRecordAdapter. Each row is inflated from
 * layout_payment_record_item. Fourteen child views are looked up in it: seven LinearLayouts and
 * seven text views. They are wrapped with the ConstraintLayout root in a
 * WordGenImageChatItemBinding and handed to a RefundRecordViewHolder together with this adapter.
 * refund forwards the record to the onRecordClick callback supplied by the host, and checkRefund
 * only shows a fixed toast.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.adapter.SubBasePaymentRecordAdapter
import com.solrodor.kmzs.R
import com.tools.pay.entity.SubscribeRecord

class PaymentRecordAdapter(
    val onRecordClick: (SubscribeRecord) -> Unit
) : SubBasePaymentRecordAdapter() {


    var firstLoad = true

    /** Starts the refund of [record]; the host confirms it first. */
    fun refund(record: SubscribeRecord) {
        onRecordClick(record)
    }

    /** A refund already under review: tells the user so. */
    fun checkRefund(record: SubscribeRecord) {
        // The same resource message is shown whatever record is passed; the record is not read.
        ToastUtils2.showResource(R.string.str_refund_review)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SubBasePaymentRecordAdapter.BasePaymentViewHolder {
        // Inflated against parent with attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_payment_record_item, parent, false)
        // The id of the view being looked up, reported when that view is missing
        var id = R.id.llRecordFive
        // Each lookup stores its id before searching; a null result jumps out of the labelled
        // block to the throw below. For example, if record_pay_date is missing, every lookup
        // before it succeeds, and the exception names record_pay_date.
        run bind@{
            val llRecordFive = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordFour
            val llRecordFour = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordOne
            val llRecordOne = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordSeven
            val llRecordSeven = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordSix
            val llRecordSix = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordThree
            val llRecordThree = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llRecordTwo
            val llRecordTwo = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.record_effective_date
            val effectiveDate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.record_expire_date
            val expireDate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.record_order_number
            val orderNumber = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.record_pay_channel
            val payChannel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.record_pay_date
            val payDate = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.record_vip_name
            val vipName = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.refundStatus
            val refundStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            // The row root must be a ConstraintLayout; any other root type fails this cast with a
            // ClassCastException.
            val binding = WordGenImageChatItemBinding(
                view as ConstraintLayout, llRecordFive, llRecordFour, llRecordOne, llRecordSeven,
                llRecordSix, llRecordThree, llRecordTwo, effectiveDate, expireDate, orderNumber,
                payChannel, payDate, vipName, refundStatus
            )
            // Returns from onCreateViewHolder directly, so the throw is reached only when a lookup
            // failed.
            return RefundRecordViewHolder(this, binding)
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


}
