package unnamed

import android.os.Build
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The shared OAID state of CryptoHttpUtils.fetchOaid: the cached id, the listeners waiting for a read
 * in progress, and the vendor channel chosen once from the device maker.
 */
object OaidChannelSelector {
    @JvmField
    @Volatile
    var oaid: String? = null

    @JvmField
    val lock = Any()

    @JvmField
    var pending = false

    @JvmField
    val callbacks = ArrayList<OaidListener>()

    @JvmField
    @Volatile
    var initialized = false

    @JvmField
    var service: OaidChannel? = null

    /** Runs the blocking vendor reads (TaskRunnable kind 10) off the main thread. */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val current: OaidChannel
        get() = service!!

    /** The channel of this device's maker, or null when the maker offers no OAID service. */
    fun createService(): OaidChannel? {
        val maker = (Build.MANUFACTURER.orEmpty() + " " + Build.BRAND.orEmpty()).lowercase()
        val channel = when {
            "asus" in maker -> 0
            "coolpad" in maker -> 1
            "honor" in maker -> 2
            "huawei" in maker -> 3
            "lenovo" in maker || "motorola" in maker || "zuk" in maker -> 4
            "meizu" in maker -> 5
            "freeme" in maker || "ssui" in maker -> 6
            "nubia" in maker -> 7
            "oppo" in maker || "oneplus" in maker || "realme" in maker -> 8
            "360" in maker || "qiku" in maker -> 9
            "samsung" in maker -> 10
            "vivo" in maker -> 11
            "xiaomi" in maker || "redmi" in maker || "blackshark" in maker -> 12
            else -> return null
        }
        return OaidChannel(channel)
    }
}
