/*
 * A PptEffect that pairs an outline with a Long local id.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

data class PersistOutlineRecord(val localId: Long, val outline: PptOutline) : PptEffect
