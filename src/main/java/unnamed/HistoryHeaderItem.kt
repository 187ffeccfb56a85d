/*
 * Wraps a section group so it can sit in a list of AllInOneState items.
 */
package unnamed

import com.solrodor.kmzs.bean.SectionGroupBean

data class HistoryHeaderItem(val sectionGroup: SectionGroupBean) : AllInOneState()
