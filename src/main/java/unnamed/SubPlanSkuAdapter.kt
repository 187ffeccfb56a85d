/*
 * Creates a view holder for each subscription plan item. It inflates item_subscribe_plan_sku,
 * checks each required child view in a fixed order, and wraps the found ones in ProductItemBinding
 * and ProductViewHolder. Other adapter behaviour comes from SubBaseProductAdapter, which is given
 * the currency symbol.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.widget.FontTextview
import com.solrodor.kmzs.R

class SubPlanSkuAdapter(currencySymbol: String) : SubBaseProductAdapter(currencySymbol) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubBaseProductAdapter.BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subscribe_plan_sku, parent, false)
        // 依次查找必需的子视图，缺失时抛出异常
        var id = R.id.guideline
        if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
            id = R.id.sub_describe
            val subDescribe = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (subDescribe != null) {
                id = R.id.sub_item_box
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.sub_name
                    val subName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (subName != null) {
                        id = R.id.sub_origin_price
                        val subOriginPrice = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (subOriginPrice != null) {
                            id = R.id.sub_price
                            val subPrice = ViewBindings.findChildViewById<FontTextview>(view, id)
                            if (subPrice != null) {
                                id = R.id.sub_script
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                    val root = view as ConstraintLayout
                                    val binding = ProductItemBinding(root, subDescribe, subName, subOriginPrice, subPrice, 0)
                                    // 商品数量超过 3 个时使用固定宽度
                                    if (products.size > 3) {
                                        root.layoutParams.width = parent.context.resources.getDimensionPixelSize(com.base.subscribe.R.dimen.sub_dp_104)
                                    }
                                    return ProductViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id still names that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
