/*
 * Holds one list row whose root view is the binding's lineSelectText, cast to MaterialCardView.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

class CardViewHolder(
    val owner: RecommendToolsAdapter,
    val binding: PopupShareBinding
) : RecyclerView.ViewHolder(binding.lineSelectText as MaterialCardView)
