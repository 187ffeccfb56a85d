/*
 * Payment-record page for the subscription screen: it inflates its own layout, wraps it in a
 * DialogDayBinding and lets the base class fetch records into a PaymentRecordAdapter. onCreate
 * sets refundHintEnabled from the selected package's ext JSON. That flag feeds the adapter's
 * firstLoad and decides whether the refund hint shows after a successful fetch. Once the view
 * exists, the fragment observes SubscribeFragment.configLiveData for as long as the view lives.
 */
package com.solrodor.kmzs.business.product.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.base.subscribe.base.SubBasePaymentFragment
import com.base.subscribe.base.adapter.SubBasePaymentRecordAdapter
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.entity.SubscribeRecord
import com.tools.pay.entity.PkgConfig

import unnamed.ClickActionLambda2
import unnamed.DialogDayBinding
import unnamed.JsonParser
import unnamed.PaymentRecordAdapter
import unnamed.SwitchObserver
import unnamed.UserSessionManager

class SubPaymentFragment : SubBasePaymentFragment() {
    var binding: DialogDayBinding? = null

    /**
     * Defaults to true, so the hint can still show when no package is selected or its ext is blank
     * or cannot be parsed.
     */
    var refundHintEnabled = true

    companion object {
        const val defaultTab = 0
    }

    override fun createPaymentRecordAdapter(): SubBasePaymentRecordAdapter {
        // Each item click goes to a new ClickActionLambda2 built with 9 and this fragment.
        val adapter = PaymentRecordAdapter { ClickActionLambda2(9, this).invoke(it) }
        // firstLoad copies the flag as it stands when the adapter is created, so a later change to
        // refundHintEnabled does not reach it.
        adapter.firstLoad = refundHintEnabled
        adapter.notifyDataSetChanged()
        return adapter
    }

    override fun fetchDataFailed() {
        val hint: AppCompatTextView? = binding?.refundHint as AppCompatTextView?
        if (hint != null) {
            // A failed fetch hides the hint; with no binding yet it does nothing.
            hint.visibility = View.GONE
        }
    }

    override fun fetchDataSuccess(records: List<SubscribeRecord>) {
        val hint: AppCompatTextView? = binding?.refundHint as AppCompatTextView?
        if (hint != null) {
            hint.visibility =
                if (refundHintEnabled && records.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Created with the fragment and attached in onViewCreated.
     */
    val recordObserver = SwitchObserver(9, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a selected package the defaults stay and nothing more is read.
        val chooseInfo: PkgConfig = SubscribeFragment.pkgConfig ?: return
        val ext = chooseInfo.ext ?: ""
        if (ext.isNotBlank()) {
            val externalInfo = JsonParser.fromJsonClass(PkgConfigExternalInfo::class.java, ext)
            externalInfo?.let {
                // The hint stays on if the package's meRefuShow is set or
                // UserSessionManager.pending is false; for example, meRefuShow false with pending
                // true turns it off.
                refundHintEnabled = it.meRefuShow || !UserSessionManager.pending
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_sub_payment, container, false)
        // missingId tracks which view lookup failed, so the exception can name it.
        var missingId = R.id.refundHint
        val refundHint = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
        if (refundHint != null) {
            missingId = R.id.sub_payment_recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (recyclerView != null) {
                // The binding is stored in the field so that the fetch callbacks can reach
                // refundHint.
                val binding = DialogDayBinding(view as ConstraintLayout, refundHint, recyclerView as View, 6)
                    .also { this.binding = it }
                return binding.root
            }
        }
        // Reached only when a required child is absent; inflation then fails with an exception
        // instead of returning a partial view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner ties the observation to the view, so it stops when the view is
        // destroyed and a recreated view subscribes again.
        SubscribeFragment.configLiveData.observe(viewLifecycleOwner, recordObserver)
    }
}
