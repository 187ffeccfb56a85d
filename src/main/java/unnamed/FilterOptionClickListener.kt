/*
 * Click handler for one template filter option: it marks the option active, records its value
 * under the category key, refreshes the selection state of the listed options and enables the
 * confirm button.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import kotlin.jvm.internal.Ref

internal class FilterOptionClickListener(
    private val dialog: AiPptTemplateDialog,
    private val option: PptTemplateFilterOption,
    private val key: StyleCategory,
    private val selectedOptions: List<PptTemplateFilterOption>,
    private val confirmButtonRef: Ref.ObjectRef<View>
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.activeFilterOption = option
        dialog.filterSelections[key] = option.value
        AiPptTemplateDialog.updateFilterSelection(selectedOptions, option)
        // The ref may still be empty when clicked, and the safe call then skips it.
        confirmButtonRef.element?.isEnabled = true
    }
}
