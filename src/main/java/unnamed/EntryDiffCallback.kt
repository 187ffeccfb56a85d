/*
 * Diff rules for slide templates: a row keeps its identity only when both templateId and id match,
 * and it counts as unchanged only when equals holds.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

internal class EntryDiffCallback : DiffUtil.ItemCallback<SlidesTemplate>() {
    override fun areItemsTheSame(oldItem: SlidesTemplate, newItem: SlidesTemplate): Boolean {
        return oldItem.templateId == newItem.templateId && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SlidesTemplate, newItem: SlidesTemplate): Boolean {
        return oldItem == newItem
    }
}
