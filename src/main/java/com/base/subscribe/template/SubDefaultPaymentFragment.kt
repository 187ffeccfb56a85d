package com.base.subscribe.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.subscribe.R
import com.base.subscribe.base.SubBasePaymentFragment
import com.base.subscribe.base.adapter.SubBasePaymentRecordAdapter
import com.tools.pay.entity.SubscribeRecord

/**
 * The template renewal manager's payment-record tab: the plain record rows, nothing more after a
 * load.
 */
open class SubDefaultPaymentFragment : SubBasePaymentFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sub_payment, container, false)

    override fun createPaymentRecordAdapter(): SubBasePaymentRecordAdapter = DefaultAdapter()

    override fun fetchDataSuccess(records: List<SubscribeRecord>) {}

    override fun fetchDataFailed() {}

    private class DefaultAdapter : SubBasePaymentRecordAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePaymentViewHolder =
            BasePaymentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_payment_record_item, parent, false))
    }
}
