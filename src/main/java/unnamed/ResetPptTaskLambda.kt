/*
 * Resets a PPT task entity to state 0, with an empty error code and progress recomputed from
 * pages.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlin.jvm.internal.Lambda

internal object ResetPptTaskLambda : Lambda<Unit>(1), Function1<PptTaskEntity, Unit> {

    override fun invoke(entity: PptTaskEntity) {
        entity.state = 0
        entity.errCode = ""
        // For example, 1 of 3 pages gives 33, and a zero total gives 0.
        entity.progress = if (entity.totalPages > 0) {
            (entity.generatedPages * 100 / entity.totalPages).coerceIn(0, 100)
        } else {
            0
        }
    }
}
