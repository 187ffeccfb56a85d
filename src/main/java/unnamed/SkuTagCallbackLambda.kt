/*
 * Callback that receives a SKU tag and logs it. It then asks PaySdkManager.getTimerTag about the
 * same sku and skuId, and passes the result to a SkuSelectionCallback built from the stored
 * values.
 */
package unnamed

import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.SkuExternal
import com.tools.pay.entity.Sku
import kotlin.jvm.internal.Ref

class SkuTagCallbackLambda(
    private val sku: Sku,
    private val skuId: String,
    private val skuExternal: SkuExternal,
    private val resultRef: Ref.ObjectRef<*>,
    private val isUpgrade: Boolean
) : (String) -> Unit {
    override fun invoke(skuTag: String) {
        Logger2.log("SkuDataHolder", "createNewSkuDetail skuTag = $skuTag")
        // The received skuTag is only logged and is not passed on.
        PaySdkManager.getTimerTag(
            sku,
            skuId,
            SkuSelectionCallback(skuExternal, resultRef, sku, isUpgrade)::invoke
        )
    }
}
