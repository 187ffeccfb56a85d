/*
 * Inflates the subscription banner item layout for each view holder, looks up the required image
 * view, and wraps both in a binding that the holder keeps.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.base.subscribe.R

internal class BannerAdapter(private val data: List<BannerItem>) : BaseBannerAdapter<BannerItem, BannerBindingViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerBindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_sub_banner_item, parent, false)
        val image = R.id.image
        // The banner item layout must contain the image view
        val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(image))
        // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val binding = BannerItemBinding(view as ConstraintLayout, imageView)
        return BannerBindingViewHolder(binding)
    }
}
