/*
 * Privacy screen that shows PrivacyBinder as its content and supplies no view model, since
 * createViewModel returns null.
 */
package com.solrodor.kmzs.business.splash

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseBindingFragment
import unnamed.PrivacyBinder
import unnamed.PrivacyViewModel

class PrivacyFragment : BaseFragment() {

    private var privacyViewModel: PrivacyViewModel? = null

    override fun createViewModel(): ViewModel? = null

    override fun createContent(): BaseBindingFragment = PrivacyBinder()
}
