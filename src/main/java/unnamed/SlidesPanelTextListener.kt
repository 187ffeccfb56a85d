/*
 * Copies text into one field of the panel's options, chosen by kind, then reports and rebinds.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesCreatePanel

class SlidesPanelTextListener(
    val panel: SlidesCreatePanel,
    val kind: Int
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        // Options are reassigned before the callback and bind run, so both see the new value.
        when (kind) {
            0 -> {
                panel.options = panel.options.copy(content = value)
                panel.onOptionsChanged?.invoke(panel.options)
                panel.bindOptions(panel.options)
            }
            1 -> {
                panel.options = panel.options.copy(language = value)
                panel.onOptionsChanged?.invoke(panel.options)
                panel.bindOptions(panel.options)
            }
            else -> {
                panel.options = panel.options.copy(templateStyle = value)
                panel.onOptionsChanged?.invoke(panel.options)
                panel.bindOptions(panel.options)
            }
        }
    }
}
