/*
 * Reports analytics clicks on PPT template screens, with one shared instance per kind in the
 * companion. invoke routes kinds 0 and 1 to template clicks and every other kind to filter clicks,
 * casting its argument to match, so a mismatched argument throws ClassCastException. Each report
 * builds its params through MapBuilder.buildParams and sends one named event through
 * Analytics.trackEventWithDefaults.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateFilterOption

class TemplateClickTracker(val kind: Int) : (Any?) -> Unit {

    fun reportTemplateClick(template: PptTemplate) {
        // Kind 0 reports the template id as the picture event; any other kind, which is 1 when
        // reached through invoke, reports the name as the text event.
        when (kind) {
            0 -> {
                val value = template.id
                val map = MapBuilder.buildParams(value, "picId", "pic_id", value)
                Analytics.trackEventWithDefaults("changepage_my_pic_click", map, 0, 4)
            }
            else -> {
                val value = template.name
                val map = MapBuilder.buildParams(value, "txtName", "txt_name", value)
                Analytics.trackEventWithDefaults("changepage_my_txt_click", map, 0, 4)
            }
        }
    }
    fun reportFilterClick(optionLabel: PptTemplateFilterOption) {
        // Kind 2 sends the style event; kind 3 and any other value send the color event.
        when (kind) {
            2 -> {
                val label = optionLabel.label
                val map = MapBuilder.buildParams(label, "styleName", "style_name", label)
                Analytics.trackEventWithDefaults("changepage_template_style_click", map, 0, 4)
            }
            else -> {
                val label = optionLabel.label
                val map = MapBuilder.buildParams(label, "colorName", "color_name", label)
                Analytics.trackEventWithDefaults("changepage_template_color_click", map, 0, 4)
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> reportTemplateClick(p1 as PptTemplate)
            else -> reportFilterClick(p1 as PptTemplateFilterOption)
        }
    }

    companion object {
        val picTracker = TemplateClickTracker(0)
        val txtTracker = TemplateClickTracker(1)
        val styleTracker = TemplateClickTracker(2)
        val colorTracker = TemplateClickTracker(3)
    }
}
