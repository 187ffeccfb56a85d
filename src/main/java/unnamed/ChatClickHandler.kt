/*
 * Runs a three-argument callback chosen by kind. Kind 0 takes the chat content passed as p2 and,
 * when its vote status is DOWN, refreshes the row of the stored chat entity in the fragment's
 * session history list. Any other kind treats p1 to p3 as the tapped image, the file list and the
 * chosen file, and opens the media detail screen from a share list row.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity

class ChatClickHandler(
    val kind: Int,
    val owner: Any?,
    val item: Any?,
) : (Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // A null content ends the call and nothing is refreshed.
                val content = p2 as ChatContent?
                if (content != null) {
                    val fragment = owner as AgentSessionFragment2
                    val entity = item as ChatContent
                    if (content.voteStatus == VoteStatus.DOWN.status) {
                        val adapter = fragment.sessionHistory
                        if (adapter != null) {
                            // indexOf returns -1 when the entity is not in the list, and that
                            // value is passed on unchanged.
                            val index = adapter.chatEntities.indexOf(entity)
                            val bundle = Bundle()
                            bundle.putBoolean("vote_changed", true)
                            // Passing a non-null payload asks RecyclerView for a partial rebind of
                            // the row, not a full one.
                            adapter.notifyItemChanged(index, bundle)
                        }
                    }
                }
            }
            else -> {
                val imageView = p1 as ImageView
                val data = p2 as List<HomeFileBean>
                val homeFileBean = p3 as HomeFileBean
                val adapter = owner as ClawShareAdapter
                // Taps are ignored while showFold is false.
                if (adapter.showFold) {
                    val ctx = (item as ShareRowViewHolder).binding.root.context
                    // The as? cast yields null when the row's context is not an Activity, and then
                    // nothing opens.
                    val ac = ctx as? Activity
                    ac?.let { ClawMediaDetailActivity.openMediaDetail(it, imageView, data, homeFileBean) }
                }
            }
        }
    }
}
