/*
 * Carries one outline page as a PptOutlineDelta. Equality and hash code depend on the page alone,
 * and toString prints it as Page(page=...).
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutlineDelta
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage

internal class PageOutlineDelta(val page: PptOutlinePage) : PptOutlineDelta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageOutlineDelta) return false
        if (page != other.page) return false
        return true
    }

    override fun hashCode(): Int {
        return page.hashCode()
    }

    override fun toString(): String {
        return "Page(page=$page)"
    }
}
