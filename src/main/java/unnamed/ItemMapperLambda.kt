/*
 * A function object whose behaviour is chosen by mode. Mode 0 turns a HomePreChildObj into a
 * sequence of its non-null primary and secondary keys. Mode 1 adds a string to
 * HomeItemFormatter.collectedKeys and returns the result of add. Any other mode only casts its
 * input to Number and returns Unit. A wrong input type throws ClassCastException.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import kotlin.jvm.internal.Lambda

class ItemMapperLambda(private val mode: Int) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(home: Any?): Any {
        return when (mode) {
            0 -> {
                val item = home as HomePreChildObj
                sequenceOf(
                    HomeItemFormatter.keyResolver.primaryKey(item),
                    HomeItemFormatter.secondaryKey(item)
                ).filterNotNull()
            }

            1 -> HomeItemFormatter.collectedKeys.add(home as String)
            else -> {
                (home as Number).toInt()
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val ITEM_NAMES = ItemMapperLambda(0)

        @JvmField
        val SET_ADDER = ItemMapperLambda(1)

        @JvmField
        val NOOP = ItemMapperLambda(2)
    }
}
