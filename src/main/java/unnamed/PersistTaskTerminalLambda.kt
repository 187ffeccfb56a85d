/*
 * Writes a task entity through the current file DAO. Any throwable is caught and logged as a
 * warning with the cctId instead of propagating.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.talmevan.kitcommon.log.LogHelper

internal class PersistTaskTerminalLambda(
    private val entity: PptTaskEntity,
    private val cctId: Long
) {
    suspend fun invoke() {
        runCatching {
            UserDbManager.getCurrentFileDao().update(entity)
        }.onFailure {
            LogHelper.w("AiPptModel", "persistTaskTerminal failed cctId=$cctId: $it")
        }
    }
}
