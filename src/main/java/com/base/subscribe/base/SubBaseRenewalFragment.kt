package com.base.subscribe.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.tools.pay.PaySdk
import com.tools.pay.entity.SubscribeInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The renewal manager's auto-renewal tab: loads the renewing subscription (null when none) while a
 * loading dialog shows, and offers the dialog that explains how to cancel. Subclasses supply the
 * layout, the dialogs and what to show after a load.
 */
abstract class SubBaseRenewalFragment : Fragment() {
    private var phone: String = ""

    /** The phone number the renewal manager was opened for ("" when none). */
    val phoneNum: String
        get() = phone

    /** The renewing subscription of the last load; null when none renews. */
    var subscribeInfo: SubscribeInfo? = null
        private set

    private var loadingDialog: Dialog? = null

    fun setPhoneNum(phoneNum: String) {
        phone = phoneNum
    }

    abstract fun createCancelRenewalDialog(): SubBaseCancelRenewalDialog

    abstract fun createLoadingDialog(): Dialog?

    abstract fun fetchDataSuccess()

    abstract fun fetchDataFailed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchData()
    }

    fun fetchData() {
        loadingDialog = loadingDialog ?: createLoadingDialog()
        loadingDialog?.show()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching { PaySdkManager.querySubscribeInfo() }
            loadingDialog?.dismiss()
            result.onSuccess {
                subscribeInfo = it
                showRenewal()
                fetchDataSuccess()
            }.onFailure { fetchDataFailed() }
        }
    }

    /** Shows how to cancel the auto-renewal; its confirm button ends the auto-renewal. */
    fun showCancelRenewalDialog() {
        val dialog = createCancelRenewalDialog()
        dialog.show()
        dialog.findViewById<View>(R.id.renewal_cancel)?.setOnClickListener {
            dialog.dismiss()
            cancelRenewal()
        }
    }

    /** Ends the auto-renewal of the loaded subscription at the pay host, then loads again. */
    fun cancelRenewal() {
        val info = subscribeInfo ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { PaySdk.cancelSubscribeBySubId(info.agreementId) }
            fetchData()
        }
    }

    /** Fills the page: the renewing plan and its next renewal date with the cancel button, or that none renews. */
    private fun showRenewal() {
        val root = view as? ViewGroup ?: return
        root.removeAllViews()
        val box = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        val info = subscribeInfo
        if (info == null) {
            box.addView(TextView(root.context).apply { setText(R.string.pay_sdk_no_auto_renew) })
        } else {
            val next = info.nextTime?.let { SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(it)) }
            box.addView(TextView(root.context).apply { text = listOfNotNull(info.skuName, next).joinToString("  ") })
            box.addView(Button(root.context).apply {
                setText(R.string.pay_sdk_cancel_auto_renew)
                setOnClickListener { showCancelRenewalDialog() }
            })
        }
        root.addView(box, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    companion object {
        /** Loads again once a delayed task (e.g. after a cancel) comes due. */
        @JvmStatic
        fun handleDelayedTask(fragment: SubBaseRenewalFragment) {
            if (fragment.view != null) fragment.fetchData()
        }
    }
}
