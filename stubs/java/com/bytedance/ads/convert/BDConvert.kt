// Stand-in for the ByteDance BDConvert SDK (com.bytedance.ads.convert): keeps its settings and start time; it reports nothing.
package com.bytedance.ads.convert

import android.content.Context
import android.util.Log

/**
 * Kotlin object, because the app names it both as a value (`val convert = BDConvert`) and through
 * `BDConvert.INSTANCE`.
 */
object BDConvert {
    /** The object itself, for Kotlin callers that name it as Java callers do. */
    val INSTANCE: BDConvert
        get() = this

    @JvmField
    var config: ConvertConfig = ConvertConfig()

    /** When init ran, in milliseconds since the epoch; 0 before. */
    @JvmField
    var initTime: Long = 0L

    fun getConfig(): ConvertConfig = config

    @JvmStatic
    fun init(context: Context, config: ConvertConfig) {
        config.b = config.debugMode
        this.config = config
        initTime = System.currentTimeMillis()
        if (config.b) {
            Log.d("BDConvert", "init deviceId=" + config.deviceIdProvider?.get() + " installId=" + config.installIdProvider?.get())
        }
    }
}
