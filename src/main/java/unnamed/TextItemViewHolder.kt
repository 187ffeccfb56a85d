package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A date header row of the asset lists; the row is the binding's TextView.
 */
class TextItemViewHolder(val binding: ItemUserAssetDateBinding) : RecyclerView.ViewHolder(binding.rootView)
