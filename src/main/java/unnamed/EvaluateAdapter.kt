/*
 * Feeds a banner pager with the fixed evaluation entries, inflating the guide item layout into a
 * view-binding holder and writing each entry's title and description. getRealItemCount sets the
 * range of positions, onCreateViewHolder builds the holders and bindItem fills them by position.
 */
package unnamed

import com.solrodor.kmzs.bean.Evaluate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class EvaluateAdapter : BannerPagerAdapter() {

    /**
     * getRealItemCount follows this list's size, and bindItem indexes into it directly, so positions
     * must stay below that size.
     */
    val evaluates = EvaluationItems.EVALUATIONS
    override fun getRealItemCount(): Int = evaluates.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_guide_three_item, parent, false)
        // Each required child is looked up in turn; a missing one ends in the exception below
        var id = R.id.describe
        val describe = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (describe != null) {
            // The stars view is only checked for presence; the binding is built without it.
            id = R.id.stars
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                id = R.id.title
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (title != null) {
                    return ViewBindingHolder(
                        LayoutGuideThreeItemBinding(view as ConstraintLayout, describe, title, 1)
                    )
                }
            }
        }
        // id still holds the last ID looked up, so the message names the first required child that
        // was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // An entry that is not an Evaluate makes this cast throw a ClassCastException.
        val eq = evaluates[position] as Evaluate
        val binding = (holder as ViewBindingHolder<LayoutGuideThreeItemBinding>).binding
        // Only title and describe are set; the rest of the item keeps its layout defaults.
        binding.title.text = eq.title
        binding.describe.text = eq.describe
    }
}
