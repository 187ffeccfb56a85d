/*
 * Wires a chat RecyclerView to a floating to-bottom button. The constructors only build the
 * adapter and the sticky-bottom layout manager, and nothing is attached to the RecyclerView until
 * setup runs. setup installs the layout manager, the adapter and the scroll and click listeners,
 * decides whether the list sticks to its bottom, and starts a collector in the lifecycle scope.
 * The layout manager's state callback feeds setButtonVisible, which scales the button in or out
 * after cancelling any running animation. release clears the anchor and turns sticking back on.
 */
package unnamed

import android.animation.AnimatorSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.aippt.adapter.AiPptStickyBottomLayoutManager
import kotlinx.coroutines.launch

/**
 * 到最底按钮控制器
 *
 * 管理悬浮"回到底部"按钮的可见性和滚动状态追踪
 */
class ToBottomButtonController internal constructor(
    val recyclerView: RecyclerView,
    toBottomButton: FrameLayout,
    internal val store: ActionDispatcher2,
    val lifecycleOwner: LifecycleOwner,
    callbacks: SlidesChatCallbacks,
    val selectable: Boolean = false,
    anchor: ChatListAnchor? = null,
    /** The chat sheet's list: when it opens away from the bottom, the to-bottom button shows at once. */
    val showToBottomStartOffsetEnabled: Boolean = false,
    val readOnly: Boolean = false
) {
    /**
     * The slides chat page's form: [actionButton] is the to-bottom button, [controller] the store,
     * [callbacks] the page's answer actions, [initialScrollPosition] the saved anchor; with
     * [initialStickToBottom] the list starts pinned to its bottom.
     */
    internal constructor(
        recyclerView: RecyclerView,
        actionButton: FrameLayout,
        controller: ActionDispatcher2,
        lifecycleOwner: LifecycleOwner,
        callbacks: ItemCallbacks,
        initialScrollPosition: ChatListAnchor?,
        initialStickToBottom: Boolean,
    ) : this(recyclerView, actionButton, controller, lifecycleOwner, callbacks.toSlidesChatCallbacks(controller), anchor = initialScrollPosition) {
        // Runs after the primary constructor, so it overrides the false initializer of the
        // property below.
        stickToBottomOnSetup = initialStickToBottom
    }

    /** Set by the chat page's form: [setup] keeps the list pinned to its bottom. */
    private var stickToBottomOnSetup = false

    var scrollingDown = false

    var pendingScroll = false

    val toBottomButton: View = toBottomButton
    var atBottom = true
    var buttonAnimator: AnimatorSet? = null
    val scrollState = ItemCacheUpdater()
    val adapter = ChatMessageAdapter2(callbacks, ReplyListOrScrollListener(this))
    val layoutManager = AiPptStickyBottomLayoutManager(
        recyclerView.context, ChatMessageAdapter2.SINGLE_TYPE_SET
    )
    /**
     * A read-only list never keeps the anchor.
     */
    var listener: ChatListAnchor? = if (!readOnly) anchor else null

    var query = ""

    /**
     * 初始化 RecyclerView、适配器与滚动监听
     */
    fun setup() {
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(8)
        recyclerView.adapter = adapter
        layoutManager.onLayoutStateListener = ReplyListOrScrollListener(this)::setButtonVisible
        recyclerView.addOnScrollListener(ScrollEndListener(this))
        toBottomButton.setDebouncedClickListener(ReplyListOrScrollListener(this)::stickToBottom)
        // Selectable or read-only lists stick. An editable list with messages starts unstuck, and
        // an empty editable list keeps the manager's default. The flag from the page form then
        // forces sticking either way.
        if (selectable || readOnly) {
            layoutManager.stickyEnabled = true
        } else if ((store.state.value as SlidesChatState).messages.toList().isNotEmpty()) {
            layoutManager.stickyEnabled = false
        }
        if (stickToBottomOnSetup) layoutManager.stickyEnabled = true
        // With the start-offset option, an unstuck list shows the button at once instead of
        // waiting for a layout or scroll.
        if (showToBottomStartOffsetEnabled && !layoutManager.stickyEnabled) setButtonVisible(true)
        // The collector stops when the lifecycle scope is cancelled.
        lifecycleOwner.lifecycleScope.launch(block = BottomStateCollector(this, null))
    }

    /**
     * 释放资源
     */
    fun release() {
        listener = null
        layoutManager.stickyEnabled = true
    }

    /**
     * 设置按钮可见性
     *
     * @param visible 是否显示
     */
    fun setButtonVisible(visible: Boolean) {
        if (visible) {
            // If the button is already fully shown, return, so repeated calls do not restart the
            // animation.
            if (toBottomButton.visibility == View.VISIBLE && toBottomButton.scaleX == 1f) return
            // Cancelling first stops two scale animations from driving the button at once.
            buttonAnimator?.cancel()
            buttonAnimator = ViewAnimations.animateScale(toBottomButton, true)
        } else if (toBottomButton.visibility == View.VISIBLE) {
            buttonAnimator?.cancel()
            buttonAnimator = ViewAnimations.animateScale(toBottomButton, false)
        }
    }

}
