/*
 * Binds one chat message into a reusable list row. bind clears recycled content when the message
 * id changes. It then fills the timeline content, the answer loading animation, the media list and
 * file cards, the notice strip and the bottom actions, and finally attaches one shared long-press
 * handler. Every user action goes to the ChatMessageAdapter passed in, keyed by the message's
 * localId. The holder's only own state is boundLocalId, while the views keep their adapters,
 * decorations and animation progress across rebinds, so each bind step either reuses or resets
 * them.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.session.FileRecyclerView

internal class ClawChatViewHolder(
    val callbacks: ChatMessageAdapter,
    val binding: LayoutClawSessionLeftItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /** 当前绑定消息的 localId；变化时先清空复用下来的内容、文件卡片与媒体列表。 */
    var boundLocalId: String? = null

    /**
     * Runs on every rebind, including repeated binds of the same message. The reset block fires
     * only when the holder switches to a different localId, so updates to the same message keep
     * the existing views and media adapter.
     */
    fun bind(item: ClawChatMessage) {
        if (boundLocalId != item.localId) {
            ClawTimelineViews.clearContainer(binding.llContent)
            binding.llFileCards.removeAllViews()
            (binding.mediaList as FileRecyclerView).run {
                (adapter as? GenMediaAdapter)?.updateItems(emptyList())
                // Dropping the adapter makes bindFiles build a new GenMediaAdapter whose retry
                // callback captures the new message's localId, because the old adapter's lambdas
                // still refer to the previous message.
                adapter = null
            }
            boundLocalId = item.localId
        }
        // This one long-press handler serves every target below, so they all report the same item.
        val action = longPressAction(item)
        val answerLoadingVisible = item.showLoading()
        bindContent(item, action)
        bindAnswerLoading(answerLoadingVisible)
        bindFiles(item)
        bindNotice(item.notice)
        bindActions(item)
        // The row-level action always reports binding.root as the anchor, along with the touch
        // coordinates, whichever of these four views was pressed.
        binding.root.bindLongPress(action)
        binding.llContent.bindLongPress(action)
        binding.llNotice.bindLongPress(action)
        binding.tvError.bindLongPress(action)
    }

    /**
     * An empty timeline clears and hides the content area, so no rendering left over from a
     * recycled row stays visible.
     */
    private fun bindContent(item: ClawChatMessage, action: (MotionEvent?, Float?, Float?) -> Unit) {
        if (item.timeline.isEmpty()) {
            ClawTimelineViews.clearContainer(binding.llContent)
            binding.llContent.isVisible = false
            return
        }
        // Text long presses inside the rendered timeline call onMessageLongClick with zero
        // coordinates and the pressed view as anchor, unlike the row-level handler, which passes
        // the root view.
        binding.llContent.isVisible = true
        // The adapter's callbacks take the message's localId and the timeline item's key.
        ClawTimelineViews.render(
            binding.llContent,
            item.timeline,
            item.running,
            onToggleTool = { key -> callbacks.onToggleTool(item.localId, key) },
            onToggleThink = { key -> callbacks.onToggleThink(item.localId, key) },
            onToggleProcess = { callbacks.onToggleProcess(item.localId) },
            onOpenWebUrls = { key -> callbacks.onOpenWebUrls(item.localId, key) },
            onOpenThinkText = { key -> callbacks.onOpenThinkText(item.localId, key) },
            onTextLongPress = { view, _, _ -> callbacks.onMessageLongClick(0f, 0f, view, item) },
            nested = false,
        )
    }

    /**
     * Hiding pauses a running animation and rewinds it to frame 0, so a hidden view keeps no
     * mid-cycle frame when the row is reused.
     */
    fun bindAnswerLoading(visible: Boolean) {
        binding.answerLoading.isVisible = visible
        if (visible) {
            ClawTimelineViews.playLoadingAnimation(binding.answerLoading)
        } else {
            val view = binding.answerLoading
            if (view.isAnimating) {
                view.pauseAnimation()
            }
            view.progress = 0f
        }
    }

    /**
     * Only media-kind files feed the horizontal media list, while the full list, media included,
     * is passed to the file card binder.
     */
    fun bindFiles(item: ClawChatMessage) {
        val allFiles = item.files
        val mediaFiles = allFiles.filter { it.clawAttachKind().isMedia() }

        binding.mediaList.isVisible = mediaFiles.isNotEmpty()
        if (mediaFiles.isEmpty()) {
            // 没有媒体时清空旧 adapter 的数据。
            (binding.mediaList as FileRecyclerView).run {
                (adapter as? GenMediaAdapter)?.updateItems(emptyList())
            }
        } else {
            (binding.mediaList as FileRecyclerView).run {
                // The decoration and layout manager are added only when absent, because a recycled
                // row keeps them and each bind would otherwise stack another divider.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        ListDividerDecoration(
                            ThemedDrawableBuilder(binding.root.context).apply {
                                shapeType = GradientDrawable.RECTANGLE
                                setBackgroundColor(R.color.transparent)
                                cornerRadius = 12.dp // the divider thickness (ListDividerDecoration reads it as size)
                            },
                        ),
                    )
                }
                if (layoutManager == null) {
                    layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                }
                // An existing GenMediaAdapter is reused with only its items replaced. A new one is
                // built and installed when none is present, as on first use or after bind set
                // adapter to null.
                val adapter =
                    (adapter as? GenMediaAdapter ?: GenMediaAdapter(
                        { file -> callbacks.onRetryFile(item.localId, file) },
                        { file, _, _ -> callbacks.onOpenFile(file) },
                        null,
                        true,
                    ).also { adapter = it })
                adapter.updateItems(mediaFiles)
            }
        }

        // Cards show share and download once a file is done (flag 0x80); a tap opens the file and
        // the retry icon resends a failed upload of the user's own message.
        ClawPptHelper.bindFileCards(
            binding.llFileCards,
            allFiles,
            { file -> callbacks.onRetryFile(item.localId, file) },
            null,
            callbacks.onShareFile,
            callbacks.onDownloadFile,
            callbacks.onOpenFile,
            true,
            0x80,
        )
    }

    /**
     * Missing coordinates fall back to 0f, so a call with (null, null, null) reports (0f, 0f) with
     * the root view as anchor.
     */
    private fun longPressAction(item: ClawChatMessage): (MotionEvent?, Float?, Float?) -> Unit =
        { _, x, y -> callbacks.onMessageLongClick(x ?: 0f, y ?: 0f, binding.root, item) }

    /**
     * NONE clears the text, background and padding so a recycled row does not keep an old notice.
     * Other values show the error icon, choose the interrupted or failed background and text, and
     * reset the typeface and text color.
     */
    private fun bindNotice(notice: ClawChatMessage.Notice) {
        val visible = notice != ClawChatMessage.Notice.NONE
        binding.llNotice.isVisible = visible

        if (!visible) {
            binding.tvError.text = null
            binding.llNotice.setBackgroundResource(0)
            binding.llNotice.setPadding(0, 0, 0, 0)
            return
        }

        binding.ivError.isVisible = true
        binding.llNotice.setBackgroundResource(
            when (notice) {
                ClawChatMessage.Notice.INTERRUPTED -> R.drawable.shape_claw_notice_interrupted
                ClawChatMessage.Notice.FAILED -> R.drawable.shape_claw_notice_failed
                ClawChatMessage.Notice.NONE -> R.drawable.shape_claw_notice_failed
            },
        )
        binding.tvError.run {
            setTypeface(null, Typeface.NORMAL)
            setTextColor(getColor(R.color.color_000000))
        }
        binding.llNotice.setPadding(10.dp, 8.dp, 10.dp, 8.dp)
        binding.tvError.text = when (notice) {
            ClawChatMessage.Notice.INTERRUPTED -> getString3(R.string.str_claw_notice_interrupted)
            ClawChatMessage.Notice.FAILED -> getString3(R.string.str_claw_notice_failed)
            ClawChatMessage.Notice.NONE -> ""
        }
    }

    /**
     * While the message is running the bottom bar is hidden and no listeners are set. Once it is
     * done, each bind sets the vote state without animation and reinstalls the listeners so they
     * capture the current item.
     */
    fun bindActions(item: ClawChatMessage) {
        val show = !item.running
        binding.llBottomOperate.isVisible = show
        if (!show) return

        bindVote(item, false)
        binding.ivCopy.setDebouncedClickListener {
            // Copies item.text as it was when this bind ran.
            ClipboardHelper.copyText(binding.root.context, item.text)
        }
        binding.ivShare.run {
            isVisible = true
            setDebouncedClickListener {
                callbacks.onShareMessage(item)
            }
        }
        binding.ivUpvote.setDebouncedClickListener {
            callbacks.onUpVote(item.localId)
        }
        binding.ivDownvote.setDebouncedClickListener {
            callbacks.onDownVote(item.localId)
        }
    }

    /**
     * Stops any running upvote animation and makes it play once at double speed. The composition
     * is loaded only when the view has none and the shared flow is non-null.
     */
    fun bindVote(item: ClawChatMessage, animate: Boolean) {
        val icLaudGrowth = binding.ivUpvote
        icLaudGrowth.pauseAnimation()
        icLaudGrowth.repeatCount = 0
        icLaudGrowth.speed = 2f
        if (icLaudGrowth.composition == null) {
            MainActivity2.sharedSecondaryFlow?.let {
                icLaudGrowth.setComposition(it)
                icLaudGrowth.progress = 0f
            }
        }
        // VoteStatus 按声明顺序：1 为点赞，0 为点踩，2 为未投票。
        when (item.vote.ordinal) {
            1 -> {
                // Animated playback starts from frame 0, and the listener removes itself at the
                // end so listeners do not pile up over repeated votes.
                if (animate) {
                    icLaudGrowth.progress = 0f
                    icLaudGrowth.addAnimatorListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                icLaudGrowth.removeAnimatorListener(this)
                            }
                        },
                    )
                    icLaudGrowth.playAnimation()
                } else {
                    // Without animation the upvote jumps straight to its final frame, and the
                    // check skips a redundant progress update.
                    if (icLaudGrowth.progress != 1f) {
                        icLaudGrowth.progress = 1f
                    }
                }
                binding.ivDownvote.isSelected = false
            }

            0 -> {
                if (icLaudGrowth.progress != 0f) {
                    icLaudGrowth.progress = 0f
                }
                // The downvote state is shown only through ivDownvote's selected state.
                binding.ivDownvote.isSelected = true
            }

            2 -> {
                if (icLaudGrowth.progress != 0f) {
                    icLaudGrowth.progress = 0f
                }
                binding.ivDownvote.isSelected = false
            }
        }
    }
}
