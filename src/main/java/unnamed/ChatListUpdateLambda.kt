/*
 * Pushes a new item list into the PPT chat adapter and reports "talk_edit_show" once per
 * qualifying reply task. It sets sticky and auto-scroll by comparing the last item's task id with
 * owner.startTime, then stores that id.
 */
package unnamed

/** 聊天内容更新 **/
class ChatListUpdateLambda(
  private val owner: AiPptChatFragment,
  private val items: List<PptListItem>,
) {

  fun run() {
    val firstTaskId: Long = items.lastOrNull()?.provide()?.taskId ?: 0L

    // 记录已展示的回复任务，首次展示时上报
    (items.asSequence().filterIsInstance<AiReply>().filter(PptLambda.outlinePageChecker)).forEach {
      val messageTaskId = it.content.taskId
      // add returns false for an id already recorded, so each task is reported once.
      if (owner.selectedItems.add(messageTaskId)) {
        Analytics.trackEventWithDefaults("talk_edit_show")
      }
    }

    val isFirstLoad = owner.shouldAutoScroll
    owner.shouldAutoScroll = false

    // 判断是否可执行自动滚动
    val canAutoScroll = isFirstLoad.not() && (items.isEmpty() || firstTaskId != owner.startTime)

    if (isFirstLoad.not()) {
      if ( items.isEmpty()) {
        // 首个消息开启sticky
        owner.stickyLayoutManager.stickyEnabled = true
        AiPptChatFragment.animateToBottom(owner, false)
      } else if (firstTaskId != owner.startTime) {
        // 首个消息开启sticky
        owner.stickyLayoutManager.stickyEnabled = true
      }
    }
    owner.startTime = firstTaskId

    (owner.adapter.value as AiPptMessageAdapter).submitList(items, StickyLayoutRunnable(owner, items, canAutoScroll))
  }
}
