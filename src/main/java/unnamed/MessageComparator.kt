/*
 * Orders two message entities by passing each one's seq, createdAt and localId to
 * ClawMessageOrder.compare and returning its result.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawMessageOrder
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity

object MessageComparator : (ClawMessageEntity, ClawMessageEntity) -> Int {
    override fun invoke(a: ClawMessageEntity, b: ClawMessageEntity) =
        ClawMessageOrder.compare(a.seq, a.createdAt, a.localId, b.seq, b.createdAt, b.localId)
}
