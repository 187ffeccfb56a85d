package com.solrodor.kmzs.business.scan

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ScanActivity2

/**
 * Scans a web login QR code with the camera; the page is [ScanActivity2].
 */
class ScanActivity : BaseViewBindingActivity() {
    override fun getTask(): BaseViewBindingActivity2 = ScanActivity2()

    override fun getViewModel(): ViewModel? = null
}
