/*
 * Tells DiffUtil how to compare PptTemplate items: same item when both templateId and id match,
 * same contents by equals.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.bean.PptTemplate

class PptTemplateDiffCallback : DiffUtil.ItemCallback<Any?>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // These casts throw ClassCastException if the list holds any other type.
        newItem as PptTemplate
        oldItem as PptTemplate
        return oldItem.templateId == newItem.templateId
                && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as PptTemplate) == (newItem as PptTemplate)
}
