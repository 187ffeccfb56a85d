/*
 * Performs one product-screen action chosen by caseId and returns its result. Case 0 builds a load
 * dialog, 1 ticks the check box and starts payment, 2 reloads data, and 3 or any other value
 * finishes the activity.
 */
package unnamed

import com.base.subscribe.dialog.LoadDialog
import com.base.subscribe.module.product.SingleProductFragment

class SingleProductLambda(
    private val fragment: SingleProductFragment,
    private val caseId: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (caseId) {
            0 -> LoadDialog(fragment.requireActivity())

            1 -> {
                // A null binding skips the tick, but payment still starts.
                fragment.mBinding?.ivCheck?.isSelected = true
                fragment.goPay()
            }

            2 -> {
                fragment.initData(true)
            }

            3 -> {
                fragment.requireActivity().finish()
            }

            else -> {
                fragment.requireActivity().finish()
            }
        }
    }
}
