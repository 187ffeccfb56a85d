/*
 * Click handler for one row: kind 0 calls onHeaderItemListener, any other kind calls
 * onHeaderListener, each passing the holder's chat agent id and the captured position.
 */
package unnamed

import android.view.View

class AdapterClickLambda(
    private val adapter: HistorySectionAdapter,
    private val holder: AgentChatWithAsk,
    private val position: Int,
    private val kind: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> adapter.onHeaderItemListener(adapter, holder.chatAgentEntity.id, position)
            else -> adapter.onHeaderListener(adapter, holder.chatAgentEntity.id, position)
        }
    }
}
