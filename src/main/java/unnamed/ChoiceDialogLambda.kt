package unnamed

import android.view.View

import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.eventbus.EventMsg

import kotlin.jvm.internal.Lambda

class ChoiceDialogLambda(
    private val outer: ChatHistoryDialog,
    private val kind: Int,
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> outer.showPopupAt(p1 as View, (p2 as Number).toLong(), (p3 as Number).toInt(), -1)
            else -> {
                val rv = p1 as HistorySectionAdapter
                (p2 as Number).toLong()
                val realPos = (p3 as Number).toInt()
                // Collapses every group, so only the chosen group ends up expanded.
                rv.groups.forEach { g -> g.expanded = false }
                rv.groups[realPos].expanded = true
                // Requires the chosen group to have at least one ask; an empty list throws.
                val child = rv.groups[realPos].asks[0] as ChatContent
                rv.notifyDataChanged()
                val payload = ChoiceRecordBean(rv.groups[realPos].chatAgentEntity.id, child.id)
                // Reset before the ids are set so no earlier record state goes out with the event.
                outer.chatRecord.reset()
                outer.chatRecord.mChatId = payload.mChatId
                outer.chatRecord.mAskId = payload.mAskId
                EventBusHolder.getDefault().post(EventMsg(39, outer.chatRecord))
                outer.dismiss()
            }
        }
    }
}
