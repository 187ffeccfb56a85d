/*
 * Holds the banner item binding so the adapter can reach its views.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder(val binding: ItemClawIntroBannerBinding) : RecyclerView.ViewHolder(binding.root)
