/*
 * Holds one web reference row. bindData shows the time in the footer only when it is non-blank,
 * and puts the content in the body, or the URL when the content is null.
 */
package unnamed

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.repository.db.entity.WebReferEntity

class WebReferViewHolder(val bindView: WebUrlItemBinding) : RecyclerView.ViewHolder(bindView.root) {

    companion object {
        const val UNSET_POSITION = 0
    }

    /** The item's binding (bindView), as the adapter and the link click read it. */
    val binding: WebUrlItemBinding
        get() = bindView

    fun bindData(webReferEntity: WebReferEntity) {
        (bindView.footer as TextView).let {
            it.isVisible = (webReferEntity.time.isNullOrBlank()).not()
        }
        // A blank but non-null time is still written here, though the footer stays hidden.
        webReferEntity.time?.let {
            (bindView.footer as TextView).text = it
        }

        (bindView.body as TextView).text = webReferEntity.content ?: webReferEntity.url
    }
}
