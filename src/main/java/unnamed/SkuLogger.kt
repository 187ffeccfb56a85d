/*
 * Logs the given sku tag under the MultProductFragment log tag.
 */
package unnamed

object SkuLogger : (String) -> Unit {
    override fun invoke(skuTag: String) {
        Logger2.log("MultProductFragment", "updatePayWay() 当前商品的特征值 => $skuTag")
    }
}
