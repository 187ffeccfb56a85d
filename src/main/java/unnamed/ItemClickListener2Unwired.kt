package unnamed

import android.view.View
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.ProductAdapter

// Moved out of ItemClickListener2: kinds 0-2 (product list clicks) and the constructor that builds
// them. No file constructs them, and they need ProductAdapter and the adapters' onItemClick, which no
// file holds; kept here unchanged, out of the build.
class ItemClickListener2Unwired private constructor(
    val type: Int,
    val emailMgr: Any,
    val pageMgr2: Int,
    val pageMgr: Any,
    val emailMgr2: Any
) : View.OnClickListener {

    /**
     * Arguments are reordered into fields, and productAdapter2 becomes type.
     */
    constructor(
        productAdapter: ProductAdapter,
        productEntity: ProductEntity,
        i: Int,
        myPresenter2: ProductAdapter.BaseProductViewHolder,
        productAdapter2: Int
    ) : this(productAdapter2, productAdapter, i, productEntity, myPresenter2)

    override fun onClick(v: View) {
        when (type) {
            0 -> SubBaseProductAdapter.onItemClick(
                emailMgr as SubBaseProductAdapter.BaseViewHolder,
                emailMgr2 as SubBaseProductAdapter,
                pageMgr2,
                pageMgr as ProductEntity,
                v
            )

            1 -> ProductAdapter.ProductTwoViewHolder.onItemClick(
                emailMgr as ProductAdapter,
                pageMgr as ProductEntity,
                pageMgr2,
                emailMgr2 as ProductAdapter.ProductTwoViewHolder,
                v
            )

            2 -> ProductAdapter.ProductViewHolder.onItemClick(
                emailMgr as ProductAdapter,
                pageMgr as ProductEntity,
                pageMgr2,
                emailMgr2 as ProductAdapter.ProductViewHolder,
                v
            )

        }
    }
}
