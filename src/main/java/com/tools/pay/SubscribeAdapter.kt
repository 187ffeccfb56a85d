/*
 * Lists subscription records and lets the user request a refund for each one. Callers fill the
 * public records list, which the adapter does not observe. Each bound row shows the record's
 * fields and decides whether the refund entry is visible and enabled. On click, some channels go
 * to the UI bridge's refund-contact screen. Others confirm first, call PaySdk.refund in the given
 * scope and show the outcome. Dismissing that outcome dialog calls onReload.
 */
package com.tools.pay

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.SubscribeRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubscribeAdapter(
    private val activity: AppCompatActivity,
    scope: LifecycleCoroutineScope,
    private val onReload: () -> Unit
) : RecyclerView.Adapter<SubscribeAdapter.SubscribeViewHolder>() {

    /**
     * Refund requests are launched here, so they belong to the lifecycle of the scope passed in.
     */
    private val scope: CoroutineScope = scope

    /**
     * Read by position in onBindViewHolder and by getItemCount.
     */
    val records: ArrayList<SubscribeRecord> = ArrayList()

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        val record = records[position]
        holder.title.text = record.title
        holder.startTime.text = record.vipStartTimeStr
        holder.endTime.text = record.vipEndTimeStr
        holder.appName.text = record.appName
        holder.payChannel.text = PaySdk.getPayChannelAppName(record.channel, true)
        holder.payTime.text = record.payTimeStr
        holder.orderId.text = record.transactionId

        // Whether the refund entry is shown depends on the pay channel and, for most channels, on the row
        val requestLaunchRefund = when (record.channel) {
            in setOf(0, 1, 5, 8, 15, 24, 26, 29) -> position == 0
            // Channel 7 shows the refund entry on every row, while the listed channels show it
            // only on the first row. For example, a channel-1 record at position 2 hides it.
            7 -> true
            else -> false
        }
        holder.refundGroup.isVisible = requestLaunchRefund

        // Labels mean refunding, refund succeeded, refund failed and request refund; any status
        // outside 0 to 3 shows the membership-expired label.
        holder.refundButton.text = when (record.refundOrderStatus) {
            0 -> "退款中"
            1 -> "退款成功"
            2 -> "退款失败"
            3 -> "申请退款"
            else -> "会员已过期"
        }
        // Clickable only when vipExpireStatus is 1 and the status is 3, the request-refund state;
        // a status of 0 keeps it disabled.
        holder.refundButton.isEnabled = record.vipExpireStatus == 1 && record.refundOrderStatus == 3

        holder.refundButton.setOnClickListener {
            // Channel 5 with at least 365 sku days, channel 7 and channel 8 go to the contact
            // screen. If uiBridge or showRefundContact is null, the click does nothing.
            val isGeetestLock = record.channel == 5 && record.skuDays >= 365
            val isUntSecurity = record.channel == 7
            val isMobilePay = record.channel == 8
            if (isGeetestLock || isUntSecurity || isMobilePay) {
                PaySdk.payConfig.uiBridge?.showRefundContact?.invoke(activity, record)
            } else {
                android.app.AlertDialog.Builder(activity).setMessage(activity.getString(R.string.pay_sdk_refund_prompt))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        PaySdk.showLoading(activity)
                        scope.launch {
                            // A null payOrderId is sent as an empty string.
                            val result = PaySdk.refund(record.payOrderId.orEmpty(), record.channel)
                            PaySdk.hideLoading(activity)
                            android.app.AlertDialog.Builder(activity).setMessage(
                                when {
                                    result?.message?.isSuccess == true -> activity.getString(R.string.pay_sdk_refund_success)
                                    // An empty messageInfo or one starting with H shows the
                                    // generic failure text; any other messageInfo is shown as is.
                                    result?.message?.messageInfo.orEmpty()
                                        .run { isEmpty() || startsWith("H") } -> activity.getString(R.string.pay_sdk_refund_fail)
                                    else -> result?.message?.messageInfo.orEmpty()
                                }
                            ).setPositiveButton(android.R.string.ok, null)
                                .apply {
                                    // Runs however the result dialog is closed, so the list
                                    // reloads after both success and failure.
                                    setOnDismissListener {
                                        onReload()
                                    }
                                }
                                .show()
                        }
                    }.show()
            }
        }
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.pay_sdk_sub_item, parent, false)
        return SubscribeViewHolder(view)
    }

    class SubscribeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.sub_title)
        val startTime: TextView = itemView.findViewById(R.id.start_time)
        val endTime: TextView = itemView.findViewById(R.id.end_time)
        val appName: TextView = itemView.findViewById(R.id.name)
        val payChannel: TextView = itemView.findViewById(R.id.pay_channel)
        val payTime: TextView = itemView.findViewById(R.id.pay_time)
        val orderId: TextView = itemView.findViewById(R.id.order)
        val refundButton: TextView = itemView.findViewById(R.id.refund)
        val refundGroup: Group = itemView.findViewById(R.id.refund_group)
    }
}
