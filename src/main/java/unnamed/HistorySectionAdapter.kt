/*
 * Shows chat history as expandable groups: each AgentChatWithAsk in groups is a header row for one
 * session, and its asks are child rows shown only while that group is expanded. Headers show a day
 * label, a title, an arrow and a selection highlight. Long presses, taps and arrow taps go to the
 * three listeners with the session id and group position. There are no footers.
 */
package unnamed

import android.content.Context
import android.view.View
import com.solrodor.kmzs.R

class HistorySectionAdapter(
    context: Context,
    private val onHeaderLongListener: ChoiceDialogLambda,
    private val onHeaderListener: SelectToggleLambda,
    private val onHeaderItemListener: ChoiceDialogLambda) :BaseGroupAdapter(context) {

    /**
     * Order matters, because a day label is shown only where updateTime differs from the previous
     * group, so groups sharing an updateTime should sit next to each other.
     */
    val groups = mutableListOf<AgentChatWithAsk>()

    /** Told of every header tap, before the group's own handling. */
    var headerClickListener: View.OnClickListener? = null

    override fun getHeaderLayoutRes(): Int {
        return R.layout.item_agent_history_header_layout
    }

    override fun getGroupLayoutRes(groupPosition: Int): Int {
        return R.layout.item_agent_history_child_layout
    }

    /**
     * A collapsed group reports zero children, which hides its asks without removing them from the
     * data.
     */
    override fun getChildCount(groupPos: Int): Int {
        return if (groups[groupPos].expanded) {
            groups[groupPos].asks.size
        } else {
            0
        }
    }

    /**
     * Used with hasFooter false, so no footer layout is needed.
     */
    override fun getFooterLayoutRes(): Int {
        return -1
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    /**
     * Child taps are taken when asks exist, whatever the expanded state.
     */
    override fun isChildSelectable(groupPos: Int): Boolean {
        return groups[groupPos].asks.isNotEmpty()
    }

    override fun onBindChildViewHolder(holder: ChoiceItemViewHolder?, groupPos: Int, childPos: Int) {
        if (holder == null) return
        val item = ItemAgentHistoryChildLayoutBinding.bind(holder.itemView)
        var answer: ChatContent
        // Each ask is cast to ChatContent, and any other type throws ClassCastException.
        groups[groupPos].asks[childPos].let { ask->
            answer = ask as ChatContent
        }
        item.tvHistoryText.text = answer.content.trim()
        item.root.isSelected = answer.selected
        item.tvChildModelTime.text = RequestParams.formatTimestamp(answer.time, "MM-dd HH:mm:ss")
    }

    override fun onViewRecycled(holder: ChoiceItemViewHolder) {

    }

    override fun onBindGroupViewHolder(holder: ChoiceItemViewHolder?, groupPos: Int) {
        if (holder == null) return
        val headerBinding = ItemAgentHistoryHeaderLayoutBinding.bind(holder.itemView)

        val item = groups[groupPos]

        // The day label is only shown on the first header of each day group
        headerBinding.tvHeaderTimeText.visibility = if (groupPos == 0) {
            View.VISIBLE
        } else {
            // For example, updateTime values 0, 0, -1 show the label on groups 0 and 2 only.
            if (item.updateTime != groups[groupPos - 1].updateTime) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // An updateTime of 0, -1 or -2 picks the today, yesterday or earlier-day string; any other
        // value formats the session's own time as a date.
        val dateText = when (item.updateTime) {
            0L -> {
                StringResUtils.getString(R.string.string_today)
            }

            -1L -> {
                StringResUtils.getString(R.string.string_yesterday)
            }

            -2L -> {
                StringResUtils.getString(R.string.string_before_day)
            }

            else -> {
                val localDate = item.chatAgentEntity.time.toLocalDate()
                formatDate(localDate)
            }
        }

        headerBinding.tvHeaderTimeText.text = dateText
        headerBinding.tvHistoryTitleText.text = item.chatAgentEntity.name

        // A collapsed header is highlighted when any of its asks is selected and otherwise follows
        // the group's flag; an expanded header uses only the group flag, since its child rows show
        // their own selection.
        if(!item.expanded){
            headerBinding.ivArrow.rotation = 0F
            item.asks.find { (it as ChatContent).selected }?.let {
                headerBinding.llHistory.isSelected = true
            }
            if(item.asks.find { (it as ChatContent).selected } == null){
                headerBinding.llHistory.isSelected = item.selected
            }
        }else{
            headerBinding.ivArrow.rotation = 90F
            headerBinding.llHistory.isSelected = item.selected
        }

        // Each listener gets (anchor or adapter, session id, group position). Returning true
        // consumes the long press so no click follows it.
        headerBinding.llHistory.setOnLongClickListener {
            onHeaderLongListener(headerBinding.llHistory, item.chatAgentEntity.id, groupPos)
            true
        }

      headerBinding.llHistory.setDebouncedClickListener {
            headerClickListener?.onClick(it)
            onHeaderListener(this, item.chatAgentEntity.id, groupPos)
        }

        // Arrow taps go only to onHeaderItemListener.
        headerBinding.ivArrow.setDebouncedClickListener {
            onHeaderItemListener(this, item.chatAgentEntity.id, groupPos)
        }

    }

}
