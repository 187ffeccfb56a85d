/*
 * Shows a list of PageItem entries as page cards in a RecyclerView, and ListAdapter diffs each new
 * list with the shared DIFF_CALLBACK. Each row view is inflated, and its three required children
 * are looked up by id and wrapped in a binding held by SimpleViewHolder. On bind, a page with an
 * image URL shows its thumbnail through Glide, and any other page shows the skeleton layer
 * instead.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R

class AiPptResultAdapter : ListAdapter<PageItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = PayUtils2.createInflater(parent, "parent").inflate(R.layout.item_aippt_result_page, parent, false)
        // id is reassigned before each lookup, so if a lookup fails the exception below names the
        // view that was missing.
        var id = R.id.iv_page_thumb
        val ivPageThumb = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivPageThumb != null) {
            id = R.id.page_card
            val pageCard = ViewBindings.findChildViewById<CardView>(view, id)
            if (pageCard != null) {
                id = R.id.skeleton_layer
                val skeletonLayer = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (skeletonLayer != null) {
                    val binding = ItemAipptResultPageBinding(view as ConstraintLayout, ivPageThumb, pageCard, skeletonLayer, 7)
                    return SimpleViewHolder(binding)
                }
            }
        }
        // Reached only when a child lookup returned null, and id still holds that child's id; for
        // example, if the thumbnail is found but the card is not, this names R.id.page_card.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SimpleViewHolder
        val item = getItem(position)

        // imageUrl wins over pageId. A page with both non-blank is READY, one with only a pageId
        // is PENDING, and one with neither is PLACEHOLDER; blank includes empty and
        // whitespace-only.
        val uiState = if (item.imageUrl.isNotBlank()) ResultPageState.READY else if (item.pageId.isNotBlank()) ResultPageState.PENDING else ResultPageState.PLACEHOLDER
        val binding = viewHolder.binding

        when (uiState) {
            ResultPageState.READY -> {
                binding.skeletonLayer.visibility = View.GONE
                binding.ivPageThumb.visibility = View.VISIBLE
                Glide.with(binding.ivPageThumb).load(item.imageUrl).into(binding.ivPageThumb)
            }
            // Both branches set both visibilities, so a recycled holder that last showed an image
            // is reset to the skeleton.
            ResultPageState.PENDING, ResultPageState.PLACEHOLDER -> {
                binding.skeletonLayer.visibility = View.VISIBLE
                binding.ivPageThumb.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * One diff callback instance is shared by every instance of this adapter.
         */
        val DIFF_CALLBACK = ResultPageDiffCallback()
    }
}
