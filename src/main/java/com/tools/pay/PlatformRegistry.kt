/*
 * Maps pay channel numbers to IPlatform singletons, using a built-in table plus platforms declared
 * in the app manifest. registerPlatforms scans the application meta-data for entries whose value
 * is "PAY_PLATFORM". For each one it loads the class named by the key and reads its static
 * INSTANCE field, which is how a Kotlin object is exposed. It then initialises the platform and
 * stores it under the platform's own payChannel. getPlatform returns null for unmapped channels.
 */
package com.tools.pay

import android.content.Context
import android.content.pm.PackageManager
import com.tools.pay.platform.AliPlayPlatform
import com.tools.pay.platform.AliPayPlatform
import com.tools.pay.platform.AlipayPlatform2
import com.tools.pay.platform.AlipayPlatform3
import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.DouGongPlatform
import com.tools.pay.platform.IPlatform
import com.tools.pay.platform.WeChatPlatform
import com.tools.pay.utils.Logger

internal object PlatformRegistry {
    // key: pay channel
    internal val platforms: MutableMap<Int, IPlatform> = mutableMapOf(
        0 to WeChatPlatform,
        1 to AliPayPlatform,
        10 to AlipayPlatform2,
        12 to DouGongPlatform,
        18 to AlipayPlatform3,
        26 to DVPayPlatform,
        29 to AliPlayPlatform
    )

    fun getPlatform(payChannel: Int): IPlatform? {
        return platforms[payChannel]
    }

    fun registerPlatforms(context: Context) {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            if (metaData != null) {
                for (key in metaData.keySet()) {
                    if ("PAY_PLATFORM" == metaData.get(key)) {
                        // Failures for one entry are printed and skipped, so the remaining entries
                        // still register.
                        kotlin.runCatching {
                            val clz = Class.forName(key)
                            val field = clz.getField("INSTANCE")
                            // field[null] reads a static field. A value that is not an IPlatform
                            // becomes null and is skipped without error.
                            val platform = field[null] as? IPlatform
                            platform?.init(context)
                            if (platform != null) {
                                // A manifest platform whose channel is already in the table
                                // replaces the built-in one. For example, one reporting channel 10
                                // displaces AlipayPlatform2.
                                platforms[platform.payChannel] = platform
                            }
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.d("register platforms $platforms")
    }
}
