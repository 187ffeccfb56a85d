/*
 * Default auto-renewal page. It inflates template_fragment_sub_renewal, hands the phone number to
 * the base class and supplies the default cancel dialog. Both data callbacks are left empty, and
 * it returns no loading dialog.
 */
package com.base.subscribe.template

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseCancelRenewalDialog
import com.base.subscribe.base.SubBaseRenewalFragment

open class SubDefaultRenewalFragment : SubBaseRenewalFragment() {

    companion object {

        /**
         * The phone number travels in the arguments Bundle rather than a field, so it survives
         * when the system recreates the fragment; onCreate reads it back under the same key.
         */
        fun newInstance(phoneNum: String): SubDefaultRenewalFragment {
            val args = Bundle()
            args.putString("FragmentRenewalManagerPhoneNum", phoneNum)
            val fragment = SubDefaultRenewalFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle or key becomes an empty string, so setPhoneNum never gets null.
        setPhoneNum(arguments?.getString("FragmentRenewalManagerPhoneNum", "") ?: "")
    }

    override fun createCancelRenewalDialog(): SubBaseCancelRenewalDialog {
        return SubDefaultCancelRenewalDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.template_fragment_sub_renewal, container, false)
    }

    override fun fetchDataSuccess() {}

    override fun fetchDataFailed() {}

    override fun createLoadingDialog(): Dialog? {
        return null
    }
}
