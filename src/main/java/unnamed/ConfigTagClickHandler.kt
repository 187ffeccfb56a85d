/*
 * Handles a tap on a config tag in a WriteConfigPanel by clearing the selection on every config
 * and flexbox child, then selecting the tapped view's WriteConfig.Config and binding its
 * properties as options.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.FlexboxLayout
import com.solrodor.kmzs.bean.WriteConfig

class ConfigTagClickHandler(
    private val panel: WriteConfigPanel,
    private val tagView: AppCompatTextView
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A tap on a tag that is already selected changes nothing, so it cannot unselect itself.
        if (view.isSelected) return
        panel.writeConfig?.configurations?.forEach { it.setSelected(false) }
        val flexboxLayout = panel.binding2?.tvShared as FlexboxLayout?
        if (flexboxLayout != null) {
            for (i in 0 until flexboxLayout.childCount) {
                flexboxLayout.getChildAt(i)?.isSelected = false
            }
        }
        val config = view.getTag() as? WriteConfig.Config
        if (config != null) {
            panel.selectedConfig = config
            // The loop above has just cleared every child, so if tagView is one of them this
            // toggle turns it on.
            tagView.isSelected = !tagView.isSelected
            panel.selectedConfig?.setSelected(tagView.isSelected)
            val properties = config.properties
            panel.bindOptions(config, properties)
        }
    }
}
