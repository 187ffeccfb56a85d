/*
 * A click listener with five untyped slots that are cast according to kind. Kind 0 records a
 * template filter choice in the sheet. Any other kind forwards all five slots and the clicked view
 * to VipAccountDialog.onConfirmClick. A slot of the wrong type throws ClassCastException.
 */
package unnamed

import android.widget.CheckBox
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView

import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import com.tools.pay.ui.VipAccountDialog

import kotlin.jvm.internal.Ref

class OptionClickListener(val target: Any?, val value: Any?, val extra: Any?, val holder: Any?, val callback: Any?, val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            // Filter option chosen in the template sheet
            0 -> {
                val sheet = target as SlidesTemplateSheet
                val selected = value as PptTemplateFilterOption
                val type = extra as TemplateFilterType
                // The choice is stored as the current option and, keyed by filter type, as its
                // value, which replaces any earlier value for that type.
                sheet.currentFilterOption = selected
                sheet.filterOptionsMap[type] = selected.value
                // The option rows in holder are refreshed to show the selection; afterwards the
                // text view in the ObjectRef, if set, is enabled.
                SlidesTemplateSheet.updateFilterSelection(holder as List<*>, selected)
                (callback as Ref.ObjectRef<AppCompatTextView?>).element?.isEnabled = true
            }
            else -> VipAccountDialog.onConfirmClick(target as CheckBox, value as EditText, extra as EditText, holder as VipAccountDialog, callback as (Any?) -> Unit, view)
        }
    }
}
