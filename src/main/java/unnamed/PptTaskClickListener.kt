/*
 * Handles a task card click: positions 0 and 1 both call onClickCard, and any other position calls
 * onClickRetry.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

class PptTaskClickListener(
    val owner: TaskCardViewHolder,
    val task: PptTaskEntity,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            0 -> owner.onClickCard(task)
            1 -> owner.onClickCard(task)
            else -> owner.onClickRetry(task)
        }
    }
}
