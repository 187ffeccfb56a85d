/*
 * Shows a payment-failure toast: code -2 gives the cancelled message, any other code the generic
 * error.
 */
package unnamed

import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.module.product.SingleProductFragment
import com.tools.pay.entity.Sku

class PayResultCallback(private val fragment: SingleProductFragment) : Function3<Sku, Int, String, Unit> {
    override fun invoke(sku: Sku, code: Int, detail: String) {
        val payError = if (code == -2) R.string.sub_str_vip_pay_cancel else R.string.str_vip_pay_error
        Toast.makeText(fragment.context, payError, Toast.LENGTH_SHORT).show()
    }
}
