package com.tools.pay.utils

import android.os.Build
import com.tools.pay.PaySdk
import com.tools.pay.PlatformRegistry

/**
 * Which vendor stores this device can pay through: the maker must match and a platform for the
 * store's channel (5 Huawei, 7 Honor) must be registered with the pay SDK.
 */
object PayUtils {
    @JvmStatic
    fun isSupportHuaweiPay(): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) &&
            PlatformRegistry.getPlatform(PaySdk.PAY_CHANNEL_HUAWEI) != null

    @JvmStatic
    fun isSupportHonorPay(): Boolean =
        Build.MANUFACTURER.equals("HONOR", ignoreCase = true) &&
            PlatformRegistry.getPlatform(PaySdk.PAY_CHANNEL_HONOR) != null
}
