/*
 * Orders rows by giving each row's seq, createdAt and localId to ClawMessageOrder.compare.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawMessageOrder

object ClawMessageComparator : (MessageRow, MessageRow) -> Int {
    override operator fun invoke(a: MessageRow, b: MessageRow): Int =
        ClawMessageOrder.compare(a.seq, a.createdAt, a.localId, b.seq, b.createdAt, b.localId)
}
