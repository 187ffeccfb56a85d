/*
 * Wraps the supported pay channels as Int values; @Keep keeps it through shrinking.
 */
package com.base.subscribe.bean

import androidx.annotation.Keep

@Keep
data class PayChanelConfig(val supportPayChanelList: List<Int>)
