/*
 * Inflates the product item layout and checks, in a fixed order, that each child view the binding
 * needs is present before wrapping the layout in a price view holder. The first missing view ends
 * the chain and throws an exception naming that view's resource. When there are more than three
 * products, each new item gets a fixed width from a dimension resource. Binding is left to the
 * base adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.widget.FontTextview
import com.solrodor.kmzs.R

class SubProductAdapter(adapterClick: String) : SubBaseProductAdapter(adapterClick) {
    var clickListener: ((Any?) -> Any?)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubBaseProductAdapter.BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_sub_product_item, parent, false)
        // Tracks the id of the child view being looked up, for the error message
        var id = R.id.guideline
        // The guideline, sub_item_box and sub_script are only checked for presence; the other
        // views that are found are passed into the binding.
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
                                    // The inflated root itself is cast, so a root of another type
                                    // fails here with ClassCastException.
                                    val root = view as ConstraintLayout
                                    val binding = ProductItemBinding(root, subDescribe, subName, subOriginPrice, subPrice, 1)
                                    // The width is set when the holder is created, so the product
                                    // count at that moment decides it; holders created earlier
                                    // keep their width.
                                    if (products.size > 3) {
                                        root.layoutParams.width = parent.context.resources
                                            .getDimensionPixelSize(com.base.subscribe.R.dimen.sub_dp_108)
                                    }
                                    return ProductPriceViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returns null, and id then holds the last id tried;
        // for example, it is sub_price if the price view is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    override fun onBindViewHolder(holder: SubBaseProductAdapter.BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
