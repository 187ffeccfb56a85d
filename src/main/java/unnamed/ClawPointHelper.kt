package unnamed

import android.content.Context

/**
 * The image-detail sheet's watermark switch: "k_clear_water" is true while saved images go out
 * without the watermark.
 */
object ClawPointHelper {
    @JvmStatic
    fun toggleClearWatermark(context: Context) {
        val store = KvStore.getInstance()
        store.putBoolean2("k_clear_water", !store.getBoolean("k_clear_water", false))
    }
}
