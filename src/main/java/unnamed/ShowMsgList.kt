/*
 * A message-list item holding a page of entries, an end-of-data flag and its creation time.
 */
package unnamed

/**
 * 消息列表
 */
data class ShowMsgList @JvmOverloads constructor(
    val mList: List<Any>,
    val isNoMoreData: Boolean,
    val time:Long = System.currentTimeMillis(),
) : MessageListItem() {
    override fun toString(): String {
        return "ShowMsgList(mList=$mList, isNoMoreData=$isNoMoreData, time=$time)"
    }
}
