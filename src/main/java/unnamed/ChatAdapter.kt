/*
 * Adapter for chat messages that chooses a row holder by view type. View type 1000 inflates the
 * left share layout and gives a ThinkChatViewHolder. Every other type gives a ChatItemViewHolder
 * on the right-side item binding. The share flag and avatar maps are only stored here.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ChatAdapter(
    val showShare: Boolean,
    chatContents: MutableList<ChatMessage2>,
    val userAvatars: Map<String, String>?,
    val botAvatars: Map<String, MermaidShareImage>?
) : ChatAdapter2(chatContents, null) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1000) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_session_left_share_item, parent, false)
            // The id of the last looked-up child, reported when it is missing
            var missingId = R.id.layout_item
            // Three children are looked up in order. missingId always holds the id checked last,
            // so a failed check reports the first child that is absent.
            val layoutItem = ViewBindings.findChildViewById<View>(view, missingId)
            if (layoutItem != null) {
                val root = view as ConstraintLayout
                missingId = R.id.recommend_seal
                val recommendSeal = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (recommendSeal != null) {
                    missingId = R.id.tvEvaluation
                    val tvEvaluation = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvEvaluation != null) {
                        val binding = SessionLeftShareItemBinding.bind(view)
                        return ThinkChatViewHolder(this, binding)
                    }
                }
            }
            // Any absent child ends up here, and the exception names that child by its resource
            // name.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Every view type other than 1000 reaches this line.
        return ChatItemViewHolder(this, ChatItemBinding.bindSessionRight(LayoutInflater.from(parent.context), parent))
    }

}
