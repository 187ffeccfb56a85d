package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * PptEvent variant holding one PptTaskEntity; equality compares only that task.
 */
data class PersistTaskTerminal(
    val task: PptTaskEntity
) : PptEvent, PptEffect
