/*
 * Wraps one PptOutlinePage as a PptAction with value semantics: two wrappers are equal exactly
 * when their pages are equal, and the hash comes from the page alone.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage

class OutlinePageWrapper(

    val page: PptOutlinePage

) : PptAction {



    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is OutlinePageWrapper) return false

        if (page != other.page) return false

        return true

    }



    override fun hashCode(): Int = page.hashCode()



    override fun toString(): String = "OutlinePage(page=$page)"

}
