/*
 * Zero-argument supplier that returns one of three PresetLists lists by kind: 0 gives primary, 1
 * gives secondary, and any other value gives tertiary. The companion holds one shared instance per
 * kind.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ListSupplier(private val kind: Int) : Lambda<List<*>>(0), Function0<List<*>> {

    override fun invoke(): List<*> {
        return when (kind) {
            0 -> PresetLists.primary()
            1 -> PresetLists.secondary()
            else -> PresetLists.tertiary()
        }
    }

    companion object {
        @JvmField
        val PRIMARY = ListSupplier(0)

        @JvmField
        val SECONDARY = ListSupplier(1)

        @JvmField
        val TERTIARY = ListSupplier(2)
    }
}
