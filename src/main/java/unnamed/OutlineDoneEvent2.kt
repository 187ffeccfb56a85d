/*
 * PptEvent that carries an outline, with a toString that uses the name OutlineDone.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

data class OutlineDoneEvent2(val outline: PptOutline) : PptEvent {
    override fun toString(): String = "OutlineDone(outline=$outline)"
}
