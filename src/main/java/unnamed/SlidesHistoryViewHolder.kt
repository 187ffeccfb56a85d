/*
 * Holds one slides-history row binding, whose root serves as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

public class SlidesHistoryViewHolder(
  public val binding: SlidesHistoryItemBinding,
) : RecyclerView.ViewHolder(binding.root)
