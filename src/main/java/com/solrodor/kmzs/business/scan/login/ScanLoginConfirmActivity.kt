package com.solrodor.kmzs.business.scan.login

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ScanLoginConfirmPresenter

/**
 * Asks the signed-in user to confirm or cancel the web login of a scanned code (extras
 * "extra_ticket" and "extra_scan_source"); the page is [ScanLoginConfirmPresenter].
 */
class ScanLoginConfirmActivity : BaseViewBindingActivity() {
    override fun getTask(): BaseViewBindingActivity2 = ScanLoginConfirmPresenter()

    override fun getViewModel(): ViewModel? = null
}
