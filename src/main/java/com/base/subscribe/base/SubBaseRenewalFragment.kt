package com.base.subscribe.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.PaySdkManager
import com.tools.pay.entity.SubscribeInfo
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
                fetchDataSuccess()
            }.onFailure { fetchDataFailed() }
        }
    }

    /** Shows how to cancel the auto-renewal. */
    fun showCancelRenewalDialog() {
        createCancelRenewalDialog().show()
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
