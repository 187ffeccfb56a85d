/*
 * Function object that marks the subscription renewal check box as on and then starts payment for
 * the given product and index through the helper.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.helper.SubBaseHelper

internal class CheckRenewalAndPay(
    private val helper: SubBaseHelper,
    private val entity: ProductEntity,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        val checkBox = helper.rootView?.findViewById<View>(com.base.subscribe.R.id.sub_renewal_check_box)
        // A CheckBox is checked, any other view is set selected, and a missing view is skipped;
        // payment runs in every case.
        when (checkBox) {
            is CheckBox -> {
                checkBox.isChecked = true
            }
            null -> {
            }
            else -> {
                checkBox.isSelected = true
            }
        }
        helper.handlePay(entity, index)
    }
}
