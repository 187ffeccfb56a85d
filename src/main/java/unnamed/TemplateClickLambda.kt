/*
 * Click listener for a template item. Kind 0 first marks the item's templateIdentity as selected
 * in the adapter and then reports the pick. Every other kind requests deletion.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.PptTemplate

class TemplateClickLambda(
    private val owner: TemplateListAdapter,
    private val item: PptTemplate,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                owner.setSelectedIdentity(item.templateIdentity)
                owner.onPick(item)
            }

            else -> {
                owner.onDelete(item)
            }
        }
    }
}
