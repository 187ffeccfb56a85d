/*
 * DiffUtil callback that treats two templates as the same item only when both templateId and id
 * match, then compares their contents with equals.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.solrodor.kmzs.bean.PptTemplate

class TemplateDiffCallback2 : DiffUtil.ItemCallback<PptTemplate>() {

    override fun areItemsTheSame(oldItem: PptTemplate, newItem: PptTemplate): Boolean {
        return oldItem.templateId == newItem.templateId && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PptTemplate, newItem: PptTemplate): Boolean {
        return oldItem == newItem
    }
}
