package com.base.subscribe.module.renewal.frag

import android.view.View
import com.base.subscribe.template.SubDefaultRenewalFragment

/**
 * First page of RenewalManagerActivity: the auto-renewing subscription (the default renewal page);
 * its renewal switch explains how to cancel the auto-renewal.
 */
class AutoRenewalFrag : SubDefaultRenewalFragment() {

    fun onSwitchClick(view: View) {
        showCancelRenewalDialog()
    }
}
