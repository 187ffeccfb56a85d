/*
 * Logs the clicked position, then forwards the click to the fragment's subscription callback with
 * the fragment's source, the product, its position and its holder. Without a callback nothing
 * further happens.
 */
package unnamed

import com.base.subscribe.SubCallback
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.adapter.ProductAdapter

class ProductClickHandler(
    private val fragment: MultProductFragment,
) : Function3<ProductEntity, Int, ProductAdapter.BaseProductViewHolder, Unit> {

    override fun invoke(product: ProductEntity, position: Int, holder: ProductAdapter.BaseProductViewHolder) {
        // 触发点击事件
        Logger2.d("MultProductFragment", "当前列表被点击 $position")
        val callback: SubCallback? = fragment.subCallback
        callback?.clickProductItem(fragment.mSource, product, position, holder)
    }
}
