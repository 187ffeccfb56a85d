/*
 * Keeps a side indicator of the RIGHT-status messages from the first chat session in step with the
 * main chat list. updateChatData rebuilds the indicator items and three lookup maps from chatData,
 * and syncIndicatorToScroll reads those maps, so updateChatData has to run first. Scrolling the
 * chat list (indicatorView, also exposed as chatList) selects the indicator row of the latest
 * RIGHT message at or above the first visible row. Tapping an indicator row scrolls the chat list
 * back to that message.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.bean.ChatGravity
import com.talmevan.kitcommon.log.LogHelper

class ChatIndicator(internal val homeView: HomeFragment2) {
    var indicatorView: androidx.recyclerview.widget.RecyclerView? = null
    internal var scrollPending = false
    internal var lastUpdateTime = 0L
    private val chatItems = mutableListOf<PptDraftState>()
    internal val handler = android.os.Handler(android.os.Looper.getMainLooper())
    internal val delayMillis = 3000L
    /**
     * onScrolled runs this directly; the handler only gets the post made when scrolling goes idle.
     */
    internal val updateRunnable = Runnable { syncIndicatorToScroll() }
    internal val scale: Float = 1.0f


    var chatData: ChatSessionData? = null

    /** The names the home page attaches and clears the conversation list under. */
    var attached = false
    var chatList: RecyclerView?
        get() = indicatorView
        set(value) { indicatorView = value }
    val items: MutableList<PptDraftState> get() = chatItems
    internal val indicatorAdapter: IndicatorAdapter get() = adapter
    fun refresh() = updateChatData()
    /**
     * Position of each content's taskId among all contents of the first session, which is its row
     * in the chat list.
     */
    internal val indexById = mutableMapOf<Long, Int>()
    /**
     * Position of each RIGHT content among the RIGHT contents only, which is its row in the
     * indicator.
     */
    private val rightIndexById = mutableMapOf<Long, Int>()
    /**
     * For each non-RIGHT content, this holds the taskId of the nearest RIGHT content before it, or
     * -1 when none comes before it.
     */
    private val lastLeftIndexById = mutableMapOf<Long, Long>()

    private val adapter: IndicatorAdapter = IndicatorAdapter { _, p ->
        if (p.status == ChatGravity.RIGHT.type) {
            //加上偏移量，调整一下滚动位置，避免滚动到目标位置时被遮挡
            val offset = ( scale.toInt()).let {
                if (it == 0) (indicatorView?.height ?: 0) / 2 else it
            }
            // A taskId missing from indexById falls back to row 0.
            val targetIndex = indexById[p.taskId] ?: 0
            val layoutManager = indicatorView?.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(targetIndex, offset)
            adapter. setSelectedPosition(chatItems.indexOf(p))

        }

    }
    private val indicatorLayoutManager =
            LinearLayoutManager(homeView.fragment.requireContext()).apply { orientation = RecyclerView.VERTICAL }

    init {
        homeView.viewBinding.chatIndicator.itemAnimator = null
        homeView.viewBinding.chatIndicator.layoutManager = indicatorLayoutManager
        homeView.viewBinding.chatIndicator.adapter = adapter
        homeView.viewBinding.chatIndicator.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    internal val scrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val now = System.currentTimeMillis()
            // A lastUpdateTime of 0 lets the first event through. Events within 80 ms of the last
            // handled one are dropped: one handled at 1000 means 1050 is skipped and 1081 is
            // handled.
            if (lastUpdateTime != 0L && now - lastUpdateTime < 80) return
            lastUpdateTime = now
            updateRunnable.run()
        }

        override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                // Posting runs the final sync after this callback returns, so the resting position
                // is shown even when the throttle dropped the last onScrolled.
                handler.post { syncIndicatorToScroll() }
            }
        }
    }

    fun updateChatData() {
        val chatData0 = chatData ?: return
        // The list is built locally and handed to the adapter, so the adapter does not hold the
        // chatItems field that later updates clear.
        val chatItems = mutableListOf<PptDraftState>()
        indexById.clear()
        rightIndexById.clear()
        lastLeftIndexById.clear()
        val session = chatData0.sessions.values.firstOrNull()
        if (session != null) {
            var count = 0
            var rightCount = 0
            var lastLeftId = -1L
            // For example, contents R10, L11, R20, L21 give indexById 10 to 0, 11 to 1, 20 to 2,
            // 21 to 3; rightIndexById 10 to 0, 20 to 1; and lastLeftIndexById 11 to 10, 21 to 20.
            session.chatContents.forEach { content ->
                indexById[content.taskId] = count++
                if (content.status == ChatGravity.RIGHT.type) {
                    chatItems.add(content)
                    rightIndexById[content.taskId] = rightCount++
                    lastLeftId = content.taskId
                } else {
                    lastLeftIndexById[content.taskId] = lastLeftId
                }
            }
        }
        this.chatItems.clear()
        this.chatItems.addAll(chatItems)
        LogHelper.d("ChatIndicator", "updateChatData:" + chatItems.size)
        // Once the adapter commits the list, the chat list is smooth-scrolled down by 100 pixels.
        adapter.submitList(chatItems, Runnable { indicatorView?.smoothScrollBy(0, 100) })
    }

    fun syncIndicatorToScroll() {
        val chatData0 = chatData ?: return
        val chatContents = chatData0.sessions.values.firstOrNull()?.chatContents ?: emptyList()
        // With no RIGHT items or no contents there is nothing to point at, so the selection is
        // cleared.
        if (chatItems.isEmpty() || chatContents.isEmpty()) {
            adapter.setSelectedPosition(-1)
            return
        }
        val itemCount = indicatorView?.adapter?.itemCount ?: 0
        val layoutManager =
                indicatorView?.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: -1
        // -1 means the chat list shows no rows.
        if (firstVisible == -1 || firstVisible >= itemCount) {
            adapter.setSelectedPosition(-1)
            return
        }
        val anchor =
                chatContents.getOrNull(firstVisible) ?: return
        val targetId = if (anchor.status == ChatGravity.RIGHT.type) {
            anchor.taskId
        } else {
            // A non-RIGHT row resolves to the RIGHT message above it; with none above, -1 matches
            // no indicator row.
            lastLeftIndexById[anchor.taskId] ?: -1L
        }
        val targetIndex = rightIndexById[targetId] ?: -1
        if (targetIndex != -1) {
            adapter.setSelectedPosition(targetIndex)
            val first = indicatorLayoutManager.findFirstVisibleItemPosition()
            val last = indicatorLayoutManager.findLastVisibleItemPosition()
            // The indicator scrolls only when the selected row is outside its visible range.
            if (targetIndex < first || targetIndex > last) {
                indicatorLayoutManager.scrollToPositionWithOffset(targetIndex, 0)
            }
        } else {
            adapter.setSelectedPosition(-1)
        }
    }
}
