/*
 * Asks PaySdk to refund a subscription record. On success, it refreshes the user, marks the
 * record's refund status 0 and raises the session status state to 1.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeRecord

suspend fun refundSubscription(
    payRecord: SubscribeRecord,
    fragment: SubPaymentFragment,
    context: Context
) {
    val response = runCatching {
        // A missing order id is sent as an empty string. Any thrown error becomes null.
        PaySdk.refund(payRecord.payOrderId ?: "", payRecord.channel)
    }.getOrNull()

    // Only a thrown call shows the failure string. An unsuccessful response returns silently.
    if (response == null) {
        showResource(R.string.l_p_f)
        return
    }

    if (!response.isSuccess) {
        return
    }

    PaySdk.queryUser()

    (fragment.mAdapter as? PaymentRecordAdapter)?.let { adapter ->
        payRecord.refundOrderStatus = 0
        // Only the first adapter row is redrawn.
        adapter.notifyItemChanged(0)
    }

    UserSessionManager.statusState.value = 1


    // Only records with channel 24 get the success dialog.
    if (payRecord.channel == 24) {
        MessageDialog(context).apply {
            title = fragment.getString(R.string.str_zhihe_refund_suc_title)
            message = fragment.getString(R.string.str_zhihe_refund_suc_desc)
            buttonText = fragment.getString(R.string.str_carry_auth_known)
        }.show()
    }
}
