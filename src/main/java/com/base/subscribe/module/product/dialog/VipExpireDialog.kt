package com.base.subscribe.module.product.dialog

import com.base.subscribe.dialog.BaseSubDialog

/**
 * The retain dialog shown when the membership has expired: its pay button buys exitProduct on
 * payChannel, its ad button hands over to adCallback, its close button to subCallback.clickClose.
 */
abstract class VipExpireDialog : BaseSubDialog() {
    var payChannel: Int = 0
    var adCallback: AdCallback? = null

    interface AdCallback {
        fun onAdButtonClick()
    }
}
