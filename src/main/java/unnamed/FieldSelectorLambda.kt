/*
 * Maps a numeric kind to one property read: kind 0 reads a ScriptSlot's typeName, 1 to 3 read the
 * taskId, errorCode and errorMessage of a carry parse result, and 4 and up read the same three
 * from a hot-replica parse result. The companion holds one shared instance per kind.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoProductLinkParseResult
import com.solrodor.kmzs.bean.HotReplicaVideoLinkParseResult
import kotlin.jvm.internal.Lambda

class FieldSelectorLambda(private val kind: Int) :
    Lambda<Any?>(1), Function1<Any, Any?> {
    override fun invoke(value: Any): Any? {
        // The argument is cast to the type its kind expects, so a value of another type throws
        // ClassCastException. Any kind above 5 falls to the hot-replica error message.
        return when (kind) {
            0 -> (value as ScriptSlot).typeName
            1 -> (value as CarryVideoProductLinkParseResult).taskId
            2 -> (value as CarryVideoProductLinkParseResult).errorCode
            3 -> (value as CarryVideoProductLinkParseResult).errorMessage
            4 -> (value as HotReplicaVideoLinkParseResult).taskId
            5 -> (value as HotReplicaVideoLinkParseResult).errorCode
            else -> (value as HotReplicaVideoLinkParseResult).errorMessage
        }
    }

    companion object {
        @JvmField
        val bindingTextSelector: FieldSelectorLambda = FieldSelectorLambda(0)
        @JvmField
        val carryTaskIdSelector: FieldSelectorLambda = FieldSelectorLambda(1)
        @JvmField
        val carryErrorCodeSelector: FieldSelectorLambda = FieldSelectorLambda(2)
        @JvmField
        val carryErrorMessageSelector: FieldSelectorLambda =
            FieldSelectorLambda(3)
        @JvmField
        val hotTaskIdSelector: FieldSelectorLambda = FieldSelectorLambda(4)
        @JvmField
        val hotErrorCodeSelector: FieldSelectorLambda = FieldSelectorLambda(5)
        @JvmField
        val hotErrorMessageSelector: FieldSelectorLambda =
            FieldSelectorLambda(6)
    }
}
