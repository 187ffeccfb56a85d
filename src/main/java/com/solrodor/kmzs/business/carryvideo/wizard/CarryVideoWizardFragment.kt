package com.solrodor.kmzs.business.carryvideo.wizard

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.WizardStepsFragment

/**
 * The step-by-step creation of one commerce video channel ("arg_channel" holds the CarryChannel
 * name), run by [WizardStepsFragment].
 */
class CarryVideoWizardFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = WizardStepsFragment()

    override fun createViewModel(): ViewModel? = null
}
