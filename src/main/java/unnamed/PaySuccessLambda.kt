/*
 * Runs a follow-up for a product on a MultProductFragment, chosen by mode. Modes 0 and 1 both
 * close the activity and report a successful payment with an entity built for the selected pay
 * channel. Any other mode ticks the agreement checkbox and then starts payment for that channel.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment

class PaySuccessLambda(
    private val fragment: MultProductFragment,
    private val entity: ProductEntity,
    private val mode: Int
) : () -> Unit {
    override operator fun invoke() {
        when (mode) {
            0 -> {
                fragment.activity?.finish()
                fragment.subCallback?.paySuccess(fragment.mSource, entity.createRealPayProductEntity(fragment.currentSelectedPayChanel))
            }
            1 -> {
                fragment.activity?.finish()
                fragment.subCallback?.paySuccess(fragment.mSource, entity.createRealPayProductEntity(fragment.currentSelectedPayChanel))
            }
            else -> {
                fragment.viewBinding.cbAgreement.isChecked = true
                fragment.handlePay(entity, fragment.currentSelectedPayChanel)
            }
        }
    }
}
