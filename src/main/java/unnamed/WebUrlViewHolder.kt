/*
 * Binds a web link reference to a row. The footer shows the time and is hidden when the time is
 * blank.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ClawWebUrlRef

class WebUrlViewHolder(
   val binding: WebUrlItemBinding
) : RecyclerView.ViewHolder(binding.linearRoot) {

    fun bindWebUrl(item: ClawWebUrlRef) {
        binding.footer.run {
            visibility = if (item.time.isNotBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        (binding.footer as TextView).text = item.time
        (binding.body as TextView).text = item.content.ifBlank { item.url }
    }
}
