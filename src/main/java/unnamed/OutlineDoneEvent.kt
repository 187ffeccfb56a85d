/*
 * PptEvent carrying a PptOutline; toString prints it as OutlineDone(outline=...).
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

internal data class OutlineDoneEvent(
    val outline: PptOutline
) : PptEvent {

    override fun toString(): String = "OutlineDone(outline=$outline)"
}
