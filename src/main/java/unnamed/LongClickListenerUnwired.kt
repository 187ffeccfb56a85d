package unnamed

import android.view.View

// Moved out of LongClickListener: the AgentActionBinder case (kinds other than 0 and 1), which no
// file constructs; it needs AgentActionBinder and AgentChatMessage, which no file holds. Kept here
// unchanged, out of the build.
object LongClickListenerUnwired {

    fun onLongClick(target: Any, extra: Any, kind: Int, payload: Any, v: View?): Boolean {
        when (kind) {
            else -> {
                val binder = target as AgentActionBinder
                val holder = extra as AgentActionBinder.ActionViewHolder
                val item = payload as AgentChatMessage
                // In batch edit the long click is consumed without a callback.
                if (!binder.isBatchEdit) {
                    binder.onLongClick.invoke(holder.binding.clContainer, holder.absoluteAdapterPosition, item)
                }
                return true
            }
        }
    }
}
