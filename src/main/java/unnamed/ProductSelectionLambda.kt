/*
 * Forwards a product-list selection: it logs the position, passes the product, position and holder
 * with owner.mSource to subCallback if one is set, then has the owner parse the product.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.adapter.ProductAdapter

class ProductSelectionLambda(private val owner: MultProductFragment) :(ProductEntity, Int, ProductAdapter.BaseProductViewHolder) -> Unit {
    override fun invoke(product: ProductEntity, position: Int, viewholder: ProductAdapter.BaseProductViewHolder) {
        Logger2.log("MultProductFragment", "当前列表选中 $position")
        owner.subCallback?.onSelectedProductItem(owner.mSource, product, position, viewholder)
        owner.parseSelectedProduct(product)
    }
}
