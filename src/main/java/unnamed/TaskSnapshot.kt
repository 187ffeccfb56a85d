/*
 * A PptEvent carrying one PPT task snapshot.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot

data class TaskSnapshot(
    val snapshot: PptTaskSnapshot
) : PptEvent
