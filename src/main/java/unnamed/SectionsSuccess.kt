/*
 * Success state carrying loaded section groups. Equality and hash depend only on the list, so two
 * instances with equal lists are interchangeable.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

class SectionsSuccess(
    sections: List<SectionGroupBean>
) : SectionsState() {

    val sections: List<SectionGroupBean> = sections

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionsSuccess) return false
        return sections == other.sections
    }

    override fun hashCode(): Int = sections.hashCode()

    override fun toString(): String = "Success(sections=$sections)"
}
