/*
 * A PptOutlineDelta carrying a complete PptOutline, which toString prints as Full(outline=...).
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDelta

data class FullPptOutlineDelta(val outline: PptOutline) : PptOutlineDelta() {
    override fun toString(): String = "Full(outline=$outline)"
}
