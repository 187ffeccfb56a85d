/*
 * Lists subscription payment records in a RecyclerView. setData replaces the contents of the
 * records list but does not notify the adapter, so rows change on screen only after a notify call.
 * Each bind first fills the standard fields in onBind and then calls externalBind, so a subclass
 * can add or overwrite fields for a given record and position.
 */
package com.base.subscribe.base.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.tools.pay.entity.SubscribeRecord

abstract class SubBasePaymentRecordAdapter : RecyclerView.Adapter<SubBasePaymentRecordAdapter.BasePaymentViewHolder>() {
    val records: MutableList<SubscribeRecord> = mutableListOf()

    override fun onBindViewHolder(holder: BasePaymentViewHolder, position: Int) {
        // Because onBind runs first, anything externalBind sets on the same views takes
        // precedence.
        holder.onBind(records[position])
        holder.externalBind(records[position],position)
    }

    override fun getItemCount(): Int = records.size

    fun setData(data: List<SubscribeRecord>) {
        records.clear()
        records.addAll(data)
    }

    open class BasePaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvEffectiveDate: TextView? = null//vip生效时间
        var tvExpireDate: TextView? = null //vip失效时间
        var tvVipName: TextView? = null // vip名称
        var tvPayChannel: TextView? = null // 支付方式
        var tvPayDate: TextView? = null // 支付时间
        var tvOrderNumber: TextView? = null // 订单号


        /**
         * Each view is looked up once per holder; an id missing from the item layout leaves its
         * field null, and onBind then skips that field.
         */
        init {
            tvEffectiveDate = view.findViewById(R.id.record_effective_date)
            tvExpireDate = view.findViewById(R.id.record_expire_date)
            tvVipName = view.findViewById(R.id.record_vip_name)
            tvPayChannel = view.findViewById(R.id.record_pay_channel)
            tvPayDate = view.findViewById(R.id.record_pay_date)
            tvOrderNumber = view.findViewById(R.id.record_order_number)
        }

        open fun externalBind(record: SubscribeRecord,position: Int){
            
        }


        open fun onBind(record: SubscribeRecord) {
            tvEffectiveDate?.text = record.vipStartTimeStr
            tvExpireDate?.text = record.vipEndTimeStr
            tvVipName?.text = record.appName
            // The raw channel value is shown as the display name that PaySdkManager maps it to.
            tvPayChannel?.text = PaySdkManager.getPayWayName(record.channel)
            tvPayDate?.text = record.payTimeStr
            tvOrderNumber?.text = record.transactionId
        }

    }
}
