/*
 * Payment-failure callback for a MultProductFragment. Given the failed Sku, an error code and a
 * message, it shows a toast and calls PaySdkManager.getShowPrice for the bound sku with a no-op
 * consumer. It then reports the failure to the fragment's subCallback, if one is set.
 */
package unnamed

import android.widget.Toast
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.tools.pay.entity.Sku

class PayFailureHandler(val index: Int, val entity: ProductEntity, val fragment: MultProductFragment, val sku: Sku) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as Sku
        val errCode = (p2 as Number).toInt()
        val errMsg = p3 as String
        // Code -2 shows the cancel text; every other code shows the generic pay error.
        val error = if (errCode == -2) {
            R.string.sub_str_vip_pay_cancel
        } else {
            R.string.str_vip_pay_error
        }
        Toast.makeText(fragment.context, error, Toast.LENGTH_SHORT).show()
        val source = fragment.mSource
        PaySdkManager.getShowPrice(sku, NoOpStringConsumer.noOp)
        val callback = fragment.subCallback
        if (callback != null) {
            // The product entity is rebuilt for `index` with createRealPayProductEntity before
            // being reported.
            callback.payFailed(source, entity.createRealPayProductEntity(index), errCode, errMsg)
        }
        return Unit
    }
}
