/*
 * Base RecyclerView holder for HomeFileAdapter items. It looks up the delete, retry, mask and
 * progress views once at construction and wires delete and retry to ResourceClickAction with codes
 * 0 and 1. bindStatus then decides which overlay views show for each item.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

abstract class ResourceViewHolder2(
    adapter: HomeFileAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    val retryIcon: View
    val loadingMask: View
    val progressBar: View

    init {
        // deleteIcon is declared non-null, so a layout without R.id.ivDelRes throws here when the
        // holder is built.
        val deleteIcon: View = itemView.findViewById<View>(R.id.ivDelRes)
        retryIcon = itemView.findViewById<View>(R.id.ivRetryLoad)
        loadingMask = itemView.findViewById<View>(R.id.viewMask)
        progressBar = itemView.findViewById<View>(R.id.progressBar)
        // 删除与重试按钮的点击处理
        ViewClickUtils.setOnSingleClick(deleteIcon, ResourceClickAction(this, adapter, 0))
        ViewClickUtils.setOnSingleClick(retryIcon, ResourceClickAction(this, adapter, 1))
    }

    fun bindStatus(item: HomeFileBean) {
        // Status 0 shows the mask and progress bar, 1 hides all three views, and 2 shows the mask
        // and retry icon. Any other value shows only the mask.
        loadingMask.visibility = if (item.status == 1) View.GONE else View.VISIBLE
        progressBar.visibility = if (item.status == 0) View.VISIBLE else View.GONE
        retryIcon.visibility = if (item.status == 2) View.VISIBLE else View.GONE
    }
}
