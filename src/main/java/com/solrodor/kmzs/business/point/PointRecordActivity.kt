/*
 * Host activity that binds through a new PointRecordActivity2 on each getBinder call, has no view
 * model, and defaults to tab zero.
 */
package com.solrodor.kmzs.business.point

import androidx.lifecycle.ViewModel

import unnamed.ActivityBinder
import unnamed.HostActivity
import unnamed.PointRecordActivity2

class PointRecordActivity : HostActivity() {
    companion object {
        const val defaultTab = 0

    }

    override fun getBinder(): ActivityBinder {
        return PointRecordActivity2()
    }

    override fun getViewModel(): ViewModel? {
        return null
    }
}
