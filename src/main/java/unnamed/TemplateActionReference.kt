/*
 * Adapts a template callback by type: types 0, 1 and 3 select the template, while 2 and every
 * other value ask to confirm deletion.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

class TemplateActionReference(private val type: Int ,private val mFragment: SlidesTemplateSheet)  : (PptTemplate) -> Unit {
    fun onTemplateAction(template: PptTemplate) {
        when (type) {
            0 -> mFragment.selectTemplate(template)
            1 -> mFragment.selectTemplate(template)
            2 -> mFragment.confirmDeleteTemplate(template)
            3 -> mFragment.selectTemplate(template)
            else -> mFragment.confirmDeleteTemplate(template)
        }
    }

    /**
     * Lets the object be passed wherever a (PptTemplate) -> Unit lambda is expected.
     */
    override fun invoke(p1: PptTemplate) {
        onTemplateAction(p1)
    }
}
