package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The binding's root view must be a TextView, or construction throws ClassCastException.
 */
class TextItemViewHolder(val binding: ItemViewBinding) : RecyclerView.ViewHolder(binding.rootView as TextView)
