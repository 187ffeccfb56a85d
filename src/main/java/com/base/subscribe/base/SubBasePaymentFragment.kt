package com.base.subscribe.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.R
import com.base.subscribe.base.adapter.SubBasePaymentRecordAdapter
import com.tools.pay.entity.SubscribeRecord
import com.tools.pay.net.Request
import kotlinx.coroutines.launch

/**
 * The renewal manager's payment-record tab: lists the user's paid orders in the layout's
 * sub_payment_recycler_view. Subclasses supply the layout, the row adapter and what to show after
 * a load.
 */
abstract class SubBasePaymentFragment : Fragment() {
    var mAdapter: SubBasePaymentRecordAdapter? = null

    abstract fun createPaymentRecordAdapter(): SubBasePaymentRecordAdapter

    abstract fun fetchDataSuccess(records: List<SubscribeRecord>)

    abstract fun fetchDataFailed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = createPaymentRecordAdapter()
        mAdapter = adapter
        view.findViewById<RecyclerView>(R.id.sub_payment_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        fetchData()
    }

    /** Loads the records again; a failed query leaves the list as it was. */
    fun fetchData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val records = Request.getSubscribeRecords()
            if (records == null) {
                fetchDataFailed()
            } else {
                mAdapter?.setData(records)
                mAdapter?.notifyDataSetChanged()
                fetchDataSuccess(records)
            }
        }
    }
}
