/*
 * Binds one chat answer row: a channel header, a collapsible think area, a score and reference
 * count, vote and voice controls, and a container of rendered markdown blocks. bind empties the
 * block container, runs the base bind, then installs click handlers. The expand handlers flip the
 * answer's autoSave flag and call bindContent again, so the row redraws in place. bindContent
 * matches the answer's node list to the container's children by index, keeping a child whose kind
 * fits and replacing it otherwise. Mermaid code blocks become diagram cards that render images
 * asynchronously, tables become table cards, and other nodes become styled text views. onRecycled
 * resets the selection, progress and vote visuals that binding sets conditionally.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.mermaid.MermaidDetailActivity
import com.solrodor.kmzs.business.home.table.TableDetailActivity
import com.solrodor.kmzs.business.home.table.TableCardView
import com.solrodor.kmzs.widget.VoiceStatusView
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.ext.latex.JLatexMathBlock
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import java.util.Locale

/**
 * Subclasses supply styleText. Several paths cast this holder to ThinkChatViewHolder: every
 * mermaid block, deletable footers and non-deletable tables. On those paths a subclass outside
 * that type throws ClassCastException.
 */
abstract class ChatContentViewHolder(view: ConstraintLayout) :
    ChatItemViewHolder2(view) {
    /**
     * Every view reference is nullable, and each use in this class goes through a safe call, so a
     * layout that leaves one unset just skips that step.
     */
    var actionButton: ImageView? = null
    var bottomDivider: View? = null
    var bubbleView: View? = null
    var channelIcon: ImageView? = null
    var contentContainer: LinearLayoutCompat? = null
    var channelName: TextView? = null
    var collapseHint: View? = null
    var contentText: TextView? = null
    var copyButton: ImageView? = null
    var expandArea: View? = null
    var actionPanel: View? = null
    var expandArrow: ImageView? = null
    var imageButton: ImageView? = null
    var loadingAnimation: LottieAnimationView? = null
    var progressPanel: View? = null
    var referCountText: TextView? = null
    var scoreText: TextView? = null
    var sourceLayout: View? = null
    var statusText: TextView? = null
    var voiceIcon: ImageView? = null
    var thinkingText: TextView? = null
    var voteAnimation: LottieAnimationView? = null
    var voteButton: View? = null
    var voiceStatus: VoiceStatusView? = null
    var indicatorView: View? = null

    /** The listener of the adapter this row is bound in; null while unbound. */
    val listener: AdapterListener2?
        get() = (bindingAdapter as? ChatAdapter2)?.adapterListener

    /**
     * Empties the block container before the base bind, so stale block views from an earlier
     * answer are never diffed against this answer's nodes. Because the handlers below capture
     * chatContent, they are reinstalled on every bind.
     */
    final override fun bind(chatContent: PptDraftState, position: Int, showDateTitle: Boolean) {
        contentContainer?.removeAllViews()
        super.bind(chatContent, position, showDateTitle)
        // Both toggle the think area open or closed (autoSave) and redraw this row's content.
        actionButton?.setDebouncedClickListener {
            ReportUtils.reportEvent("", "expand")
            // Flipping autoSave is what expands or collapses the row: bindContent reads it for the
            // arrow direction and for the collapse hint.
            chatContent.autoSave = !chatContent.autoSave
            // bindingAdapterPosition is read at click time, so the position passed is current even
            // if rows moved after this bind.
            bindContent(chatContent, bindingAdapterPosition, false)
        }
        // Same toggle as actionButton, so either control expands or collapses the row.
        expandArea?.setDebouncedClickListener {
            ReportUtils.reportEvent("", "expand")
            chatContent.autoSave = !chatContent.autoSave
            bindContent(chatContent, bindingAdapterPosition, false)
        }
        copyButton?.setDebouncedClickListener {
            ReportUtils.reportEvent("", "copy")
            // The copy itself is left to the adapter listener. When the row is unbound, listener
            // is null and no action is sent, yet the toast below still shows.
            listener?.onActionClick(chatContent, ActionModel(actionType = ACTION_COPY))
            ToastUtils.show(R.string.str_copy_content_hint)
        }
        // The same animation view survives recycling, so old listeners are cleared first;
        // otherwise each bind would stack another rate callback.
        voteAnimation?.removeAllAnimatorListeners()
        voteAnimation?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Any finished play of the vote animation reports an up vote. updateVoteState
                // swaps this listener for an equivalent one when it plays on press.
                listener?.onActionClick(chatContent, ActionModel(ACTION_RATE, VoteStatus.UP.status))
            }
        })
        // The voice button reads this answer aloud.
        voiceStatus?.clickCallback = AnswerVoiceStarter(this, chatContent)
        voiceStatus?.setClickCallback(object : VoiceStatusView.OnClickCallback {
            override fun onLoadingClick(
                voiceStatusView: VoiceStatusView?,
                voiceLoadingView: ProgressBar?
            ) {
                // 取消Voice请求
                listener?.onActionClick(chatContent, ActionModel(ACTION_DELETE_VOICE))
            }

            override fun onErrorRetry(
                voiceStatusView: VoiceStatusView?,
                voiceErrorView: ImageView?
            ) {
                // 重新Voice
                if (chatContent.retryCount < Constant.MAX_RETRY_COUNT) {
                    // Retry is sent only while retryCount is below Constant.MAX_RETRY_COUNT; at or
                    // above the limit the tap does nothing.
                    listener?.onActionClick(chatContent, ActionModel(ACTION_RETRY_VOICE))
                }
            }
        })
    }

    /**
     * Resets what bind and bindContent set only conditionally, so a recycled row does not show the
     * previous answer's selection, progress panel or vote state before its next bind.
     */
    final override fun onRecycled() {
        bubbleView?.setSelected(false)
        // Dropping the block views also discards any mermaid or table cards, so the next answer
        // starts its index matching from an empty container.
        contentContainer?.removeAllViews()
        progressPanel?.visibility = View.GONE
        voteAnimation?.progress = 0f
        voteButton?.isSelected = false
    }

    /**
     * After the base header bind, every AppCompatTextView already in the block container is
     * restyled through styleText, including those nested in child groups.
     */
    override fun bindHeader(chatContent: PptDraftState, position: Int) {
        super.bindHeader(chatContent, position)
        styleTextViews(contentContainer)
    }

    final override fun bindFooter(chatContent: PptDraftState, position: Int, showBottomLoading: Boolean) {
        super.bindFooter(chatContent, position, showBottomLoading)
        val type = chatContent.state
        // States 0, 1 and 2 hide both the progress panel and the status text and skip the rest;
        // every other state goes on to check showBottomLoading.
        if (type == 0 || type == 1 || type == 2) {
            progressPanel?.visibility = View.GONE
            statusText?.visibility = View.GONE
            return
        }
        if (showBottomLoading) {
            progressPanel?.visibility = View.VISIBLE
            statusText?.visibility = View.VISIBLE
            // The action panel shows only for editable rows.
            actionPanel?.visibility = if (isEditable()) View.VISIBLE else View.GONE
            progressPanel?.let { panel ->
                val params = panel.layoutParams as ViewGroup.MarginLayoutParams
                // The start margin is 0dp when editable and -5dp otherwise, so the progress panel
                // sits 5dp further toward the start whenever the action panel is hidden.
                params.marginStart = CoroutineLauncher.dp(if (isEditable()) 0 else -5)
                // Assigning layoutParams back is what makes the view apply the changed margin.
                panel.layoutParams = params
            }
            if (isDeletable()) {
                // Unchecked cast: deletable rows must be ThinkChatViewHolder instances, or this
                // throws ClassCastException.
                val chatViewHolder = this as ThinkChatViewHolder
                // Both branches hide the indicator and show the voice icon. Only viewType 0 also
                // pushes retryCount into voiceStatus, as the non-deletable branch does.
                when (chatViewHolder.viewType) {
                    0 -> {
                        indicatorView?.visibility = View.GONE
                        voiceIcon?.visibility = View.VISIBLE
                        // voiceStatus.status comes from retryCount, the same counter that the
                        // retry handler in bind compares with the limit.
                        voiceStatus?.status = chatContent.retryCount
                    }
                    else -> {
                        indicatorView?.visibility = View.GONE
                        voiceIcon?.visibility = View.VISIBLE
                    }
                }
            } else {
                indicatorView?.visibility = View.GONE
                voiceIcon?.visibility = View.VISIBLE
                voiceStatus?.status = chatContent.retryCount
            }
        } else {
            // Without bottom loading, the status text stays visible and only the progress panel
            // hides.
            progressPanel?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
        }
    }

    /**
     * Also called by the expand toggle in bind with showDateTitle false. In that case the
     * container already holds this answer's block views, which are reused by index below.
     */
    override fun bindContent(chatContent: PptDraftState, position: Int, showDateTitle: Boolean) {
        // Deletable rows drop both the channel icon and the channel name.
        channelIcon?.visibility = if (isDeletable()) View.GONE else View.VISIBLE
        channelName?.visibility = if (isDeletable()) View.GONE else View.VISIBLE
        channelName?.text = chatContent.topic
        // 显示渠道
        val channelIconRes: Int = ProviderIcons.getChannelIcon(chatContent.style)
        channelIcon?.apply {
            // When the provider lookup yields the default icon, the icon is loaded by theme with
            // the default as fallback; any other result is a bundled drawable set directly.
            when {
                channelIconRes == R.drawable.ic_default_channel -> {
                    ModelIconLoader.loadIcon(
                        this,
                        chatContent.theme,
                        R.drawable.ic_default_channel
                    )
                }
                else -> {
                    setImageResource(channelIconRes)
                }
            }
        }
        // Vote visuals are synced on every content bind without playing the like animation.
        updateVoteState(chatContent, false)
        // State 0 shows only the loading animation: references, sources, blocks, score and status
        // are all hidden.
        if (chatContent.state == 0) {
            bubbleView?.setSelected(false) // 清除选中
            loadingAnimation?.visibility = View.VISIBLE
            // `?:` binds tighter than `==`, so this reads (composition ?: null) == null, which
            // means no composition yet. The shared primary composition is set once and reused on
            // later binds; nothing happens while it is still null.
            if (loadingAnimation?.composition ?: null == null) {
                MainActivity2.sharedPrimaryFlow.let { composition ->
                    composition?.let {
                        loadingAnimation?.setComposition(composition)
                    }
                }

            }
            // Same precedence: true when the view is not animating, so a running loop is not
            // restarted on each rebind.
            if (loadingAnimation?.isAnimating ?: false == false) {
                loadingAnimation?.playAnimation()
            }
            referCountText?.visibility = View.GONE
            sourceLayout?.visibility = View.GONE
            contentContainer?.visibility = View.GONE
            scoreText?.visibility = View.GONE
            statusText?.visibility = View.GONE
        } else {
            // Outside state 0, the loading animation stays only while neither tag nor pageTitle
            // has any text.
            if (chatContent.tag == null || chatContent.tag.isNullOrBlank()) {
                if (chatContent.pageTitle.isNullOrBlank()) {
                    loadingAnimation?.visibility = View.VISIBLE
                } else {
                    loadingAnimation?.visibility = View.GONE
                }
            } else {
                loadingAnimation?.visibility = View.GONE
            }
            // A blank infoSummary clears the bubble selection and hides the score. Otherwise the
            // bubble is selected only when infoCount is 1.
            if (chatContent.infoSummary.isBlank()) {
                bubbleView?.setSelected(false) // 清除选中
                scoreText?.visibility = View.GONE
            } else {
                bubbleView?.setSelected(chatContent.infoCount == 1)
                scoreText?.visibility = View.VISIBLE
                scoreText?.letterSpacing = 0.toFloat()
                // Editable rows use the full score string and others the short one; both are
                // formatted with infoSummary.
                scoreText?.text =
                    if (isEditable()) ChatUtils.getFormattedString(
                        R.string.str_score_full,
                        chatContent.infoSummary
                    ) else ChatUtils.getFormattedString(
                        R.string.str_score,
                        chatContent.infoSummary
                    )
            }
            // Whenever state is 3 and streaming is false, autoSave is false after each
            // bindContent, including one triggered by the expand toggle.
            if (chatContent.state == 3 && !chatContent.streaming) {
                chatContent.autoSave = false
            }
            sourceLayout?.visibility =
                if (chatContent.tag.isNullOrBlank()) View.GONE else View.VISIBLE
            // The collapse hint needs both autoSave and some tag text.
            collapseHint?.visibility =
                if (chatContent.autoSave && !chatContent.tag
                        .isNullOrBlank()
                ) View.VISIBLE else View.GONE
            // Blank tags, whether null or whitespace, are shown as they are; any other tag is
            // trimmed first.
            contentText?.text =
                if (chatContent.tag.isNullOrBlank()) chatContent.tag else chatContent.tag
                    .trim()
            // A progress of 0 selects the plain thinking string. Any other value selects the timed
            // string, filled with FormatUtils.formatDuration output.
            val duration = chatContent.progress
            if (duration == 0) thinkingText?.text =
                ChatUtils.getString3(R.string.string_thinking) else thinkingText?.text =
                ChatUtils.getFormattedString(
                    R.string.string_thinking_time,
                    FormatUtils.formatDuration(duration)
                )
            // The block container shows only when pageTitle has text, though its children are
            // built from history below.
            contentContainer?.visibility =
                if (chatContent.pageTitle.isNullOrBlank()) View.GONE else View.VISIBLE
            referCountText?.apply {
                // The reference count reads items while the blocks read history. A null items list
                // counts as 0 and hides the label.
                val nodeViews = chatContent.items
                visibility =
                    if (nodeViews.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = ChatUtils.getFormattedString(
                    R.string.str_web_refer_count,
                    nodeViews?.size ?: 0
                )
            }
            contentContainer?.apply {
                chatContent.history?.let { nodeViews ->
                    if (nodeViews.isNotEmpty()) {
                        LogHelper.d(
                            "updateContentBox",
                            "--------------- nodeInfo nodeViews size:" + nodeViews.size + " --------------"
                        )
                        // The loop works on its own list, so history is only read once here.
                        val nodeInfoList: MutableList<NodeViewEntity> = ArrayList()
                        nodeInfoList.addAll(nodeViews)
                        val prevCount = childCount
                        val newCount = nodeInfoList.size
                        // Surplus children are removed from the end downward so lower indices stay
                        // valid. For example, 5 children and 3 nodes removes index 4, then index
                        // 3.
                        if (prevCount > newCount) {
                            for (i in prevCount - 1 downTo newCount) {
                                LogHelper.d("Holder", "remove nodeViews index$i")
                                removeViewAt(i)
                            }
                        }
                        // mermaid 块在本条消息中的序号
                        var mermaidIndex = 0
                        // Each node maps to the child at the same index. A child of the wrong kind
                        // is removed and a new view is inserted in its place, so after each step
                        // children 0 through index match nodes 0 through index.
                        for ((index, nodeInfo) in nodeInfoList.withIndex()) {
                            val node: Node = nodeInfo.node
                            // getChildAt returns null past the end, which marks a node that has no
                            // view yet.
                            val contentView: View? = getChildAt(index)
                            // A fenced block whose info string, trimmed and lowercased, starts
                            // with mermaid becomes a diagram card; for example, info " Mermaid TD"
                            // qualifies.
                            if (node is FencedCodeBlock
                                && node.getInfo() != null
                                && node.getInfo().trim()
                                    .lowercase(Locale.ROOT).startsWith("mermaid")
                            ) {
                                // Trailing newlines are stripped, so the same diagram hashes and
                                // compares equal however the literal ended. A null literal becomes
                                // empty code.
                                val rawCode: String = node.getLiteral()?.trimEnd('\n') ?: ""
                                val mermaidCardView = if (contentView is MermaidCardView) {
                                    contentView
                                } else {
                                    if (contentView != null) {
                                        removeViewAt(index)
                                    }
                                    MermaidCardView(itemView.context).apply {
                                        layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        ).apply {
                                            topMargin = CoroutineLauncher.dp(4)
                                            bottomMargin = CoroutineLauncher.dp(4)
                                        }
                                    }.also { newCard ->
                                        if (index in 0..childCount) {
                                            // The range includes childCount, so an index equal to
                                            // childCount appends. Every earlier index already has
                                            // a child, so the card lands exactly at index.
                                            addView(newCard, index)
                                        } else {
                                            addView(newCard)
                                        }
                                    }
                                }
                                // Unchecked cast: every mermaid block requires this holder to be a
                                // ThinkChatViewHolder.
                                val viewHolder = this@ChatContentViewHolder as ThinkChatViewHolder
                                // 分享图片：按代码哈希命中时直接展示图片
                                val shareMap: Map<String, MermaidShareImage>? =
                                    when (viewHolder.viewType) {
                                        // Only viewType 4 has a share map, read from the chat
                                        // item's botAvatars after casting it to ChatAdapter. For
                                        // all other types the normal render path below runs.
                                        4 -> (viewHolder.chatItem as ChatAdapter).botAvatars
                                        else -> null
                                    }
                                // Share images are looked up by the code's String.hashCode written
                                // in decimal, the same form used for cacheKey; for example, a hash
                                // of -42 gives the key "-42".
                                val shareKey = rawCode.hashCode().toString()
                                val shareImg = shareMap?.get(shareKey)
                                if (shareMap != null) {
                                    if (shareImg != null) {
                                        // A share hit shows the stored bitmap fit-centred in a
                                        // full-height preview, with the top bar, code, shimmer,
                                        // error bar and mask all hidden.
                                        mermaidCardView.code = rawCode
                                        mermaidCardView.cacheKey = shareKey
                                        mermaidCardView.hasTabs = false
                                        mermaidCardView.keepAspectRatio = true
                                        mermaidCardView.previewBitmap = shareImg.bitmap
                                        mermaidCardView.topBar.visibility = View.GONE
                                        mermaidCardView.previewImage.setImageBitmap(shareImg.bitmap)
                                        mermaidCardView.previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
                                        mermaidCardView.previewImage.visibility = View.VISIBLE
                                        mermaidCardView.previewImage.layoutParams =
                                            (mermaidCardView.previewImage.layoutParams)
                                                .apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
                                        mermaidCardView.codeScroll.visibility = View.GONE
                                        mermaidCardView.shimmer.visibility = View.GONE
                                        mermaidCardView.errorBar.visibility = View.GONE
                                        mermaidCardView.bottomMask.visibility = View.GONE
                                        // The shimmer is stopped as well as hidden, so its
                                        // animation does not keep running behind the bitmap.
                                        mermaidCardView.shimmer.stopShimmer()
                                        mermaidCardView.requestLayout()
                                    } else {
                                        // 未命中：显示代码块
                                        mermaidCardView.code = rawCode
                                        mermaidCardView.cacheKey = shareKey
                                        mermaidCardView.hasTabs = false
                                        mermaidCardView.keepAspectRatio = false
                                        mermaidCardView.previewBitmap = null
                                        mermaidCardView.topBar.visibility = View.GONE
                                        // The code text is rewritten only when it differs, which
                                        // avoids a needless setText on each rebind.
                                        if (mermaidCardView.tvCode.text?.toString() != rawCode) {
                                            mermaidCardView.tvCode.text = rawCode
                                        }
                                        mermaidCardView.codeScroll.visibility = View.VISIBLE
                                        mermaidCardView.codeScroll.layoutParams =
                                            (mermaidCardView.codeScroll.layoutParams)
                                                .apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                                        mermaidCardView.previewImage.visibility = View.GONE
                                        mermaidCardView.shimmer.visibility = View.GONE
                                        mermaidCardView.errorBar.visibility = View.GONE
                                        mermaidCardView.bottomMask.visibility = View.GONE
                                        mermaidCardView.contentContainer.layoutParams =
                                            (mermaidCardView.contentContainer.layoutParams)
                                                .apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                                        mermaidCardView.shimmer.stopShimmer()
                                        mermaidCardView.requestLayout()
                                    }
                                } else {
                                // Code height is capped at 160dp for deletable rows and 360dp
                                // otherwise. Tabs are offered only on non-deletable rows.
                                val maxH = CoroutineLauncher.dp(if (isDeletable()) 160 else 360)
                                // history here is the whole pageTitle text. The fence scan below
                                // walks it to learn whether this diagram's fence is closed.
                                val history = chatContent.pageTitle
                                val hasTabs = !isDeletable()
                                val streaming = chatContent.state == 3
                                // loading selects the short render error text, used for deletable
                                // rows whose viewType is not 0.
                                val loading = isDeletable() && viewHolder.viewType != 0
                                // onAmplify opens the detail page with this bind's code and serves
                                // as the card's retry action.
                                val onAmplify = {
                                    MermaidDetailActivity.start(itemView.context, rawCode)
                                }
                                // Compared before code is overwritten, so a reused card or a
                                // changed literal can drop its old image state below.
                                val codeChanged = mermaidCardView.code != rawCode
                                mermaidCardView.keepAspectRatio = false
                                mermaidCardView.previewBitmap = null
                                mermaidCardView.code = rawCode
                                mermaidCardView.cacheKey = rawCode.hashCode().toString()
                                mermaidCardView.hasTabs = hasTabs
                                mermaidCardView.maxCodeHeight = maxH
                                mermaidCardView.retryAction = onAmplify
                                mermaidCardView.tvError.setText(
                                    if (loading) R.string.str_mermaid_render_error_short else R.string.str_mermaid_render_error
                                )
                                if (mermaidCardView.tvCode.text?.toString() != rawCode) {
                                    mermaidCardView.tvCode.text = rawCode
                                }
                                // pendingUrls is a shared set of cache keys; a key present there
                                // sends the card straight to the error state further down.
                                val pending = MermaidCardView.pendingUrls
                                // When the code changed, the old image and request are cleared.
                                // The new cacheKey is also taken out of pendingUrls, so this code
                                // gets a fresh render instead of the recorded error.
                                if (codeChanged) {
                                    mermaidCardView.imageUrl = null
                                    mermaidCardView.requestKey = null
                                    mermaidCardView.previewImage.setImageDrawable(null)
                                    pending.remove(mermaidCardView.cacheKey)
                                }
                                // isPaused works as a once-per-card flag for wiring the controls.
                                // The handlers read mermaidCardView.code when tapped, so they
                                // follow whatever code the reused card holds later.
                                if (!mermaidCardView.isPaused) {
                                    mermaidCardView.isPaused = true
                                    mermaidCardView.ivCopy.setDebouncedClickListener {
                                        // Copies the card's current code, not the code from the
                                        // bind that installed this handler.
                                        ClipboardHelper.copyText(mermaidCardView.context, mermaidCardView.code)
                                        ToastUtils2.show(R.string.str_copy_content_hint)
                                    }
                                    mermaidCardView.ivDownload.setDebouncedClickListener {
                                        // The rendered diagram is saved; before it renders there is nothing to save.
                                        mermaidCardView.previewBitmap?.let { bmp ->
                                            MediaStoreHelper.saveBitmap(bmp, mermaidCardView.context, "mermaid_" + mermaidCardView.code.hashCode())
                                        }
                                    }
                                    mermaidCardView.ivAmplify.setDebouncedClickListener {
                                        MermaidDetailActivity.start(mermaidCardView.context, mermaidCardView.code)
                                    }
                                    mermaidCardView.contentContainer.setDebouncedClickListener {
                                        MermaidDetailActivity.start(mermaidCardView.context, mermaidCardView.code)
                                    }
                                    mermaidCardView.bottomMask.setDebouncedClickListener {
                                        MermaidDetailActivity.start(mermaidCardView.context, mermaidCardView.code)
                                    }
                                    mermaidCardView.tabPreview.setDebouncedClickListener {
                                        // Tab 0 is the preview and tab 1 the code; the streaming
                                        // and error paths below select tab 1.
                                        mermaidCardView.selectedTab = 0
                                        mermaidCardView.refreshState()
                                    }
                                    mermaidCardView.tabCode.setDebouncedClickListener {
                                        mermaidCardView.selectedTab = 1
                                        mermaidCardView.refreshState()
                                    }
                                }
                                // 逐行扫描围栏代码块，记录每个 mermaid 块是否已闭合
                                val mermaidSegs: MutableList<Boolean> = ArrayList()
                                // Closure is scanned only outside state 3; in state 3 the block
                                // counts as closed. A null or empty pageTitle yields no slots, so
                                // the block counts as open.
                                val predicted = if (!streaming) {
                                    if (!history.isNullOrEmpty()) {
                                        var fenceChar = ' '
                                        var fenceLen = 0
                                        var isMermaidFence = false
                                        var openFence = false
                                        // Walks pageTitle line by line, tracking one open fence at
                                        // a time. mermaidSegs gets one entry per opening mermaid
                                        // fence, in order, and that entry flips to true when its
                                        // closing fence is found.
                                        for (hSegment in history.split("\n")) {
                                            if (!openFence) {
                                                val indent = hSegment.takeWhile { it == ' ' }
                                                var fence: FenceMarker? = null
                                                // Fences may be indented by at most three spaces;
                                                // tabs are not counted as indentation here.
                                                if (indent.length <= 3) {
                                                    val rest = hSegment.substring(indent.length)
                                                    if (rest.isNotEmpty()) {
                                                        val markChar = rest[0]
                                                        if (markChar == '`' || markChar == '~') {
                                                            val run = rest.takeWhile { it == markChar }
                                                            // An opening fence needs a run of three or more
                                                            // identical backticks or tildes; for example,
                                                            // "~~~~mermaid" opens a tilde fence of length 4.
                                                            if (run.length >= 3) {
                                                                val info = rest.substring(run.length)
                                                                // A backtick fence whose info string contains a
                                                                // backtick is not a fence, as in CommonMark.
                                                                if (markChar != '`' || !info.contains('`')) {
                                                                    fence = FenceMarker(markChar, info, run.length)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                fence?.let {
                                                    isMermaidFence =
                                                        it.info.trim().lowercase(Locale.ROOT).startsWith("mermaid")
                                                    // Only mermaid fences get a slot, so slot n lines up
                                                    // with the n-th mermaid block counted by
                                                    // mermaidIndex.
                                                    if (isMermaidFence) mermaidSegs.add(false)
                                                    fenceChar = it.fenceChar
                                                    fenceLen = it.fenceLength
                                                    openFence = true
                                                }
                                            } else {
                                                val indent = hSegment.takeWhile { it == ' ' }
                                                if (indent.length <= 3) {
                                                    val rest = hSegment.substring(indent.length)
                                                    val run = rest.takeWhile { it == fenceChar }
                                                    // A closing line needs the same character repeated
                                                    // at least as many times as the opening run, with
                                                    // only whitespace after it; for example, a fence
                                                    // opened with four backticks is not closed by three.
                                                    if (run.length >= fenceLen && rest.substring(run.length).isBlank()) {
                                                        // Non-mermaid fences close without touching the
                                                        // slots; only an open mermaid fence marks its slot
                                                        // closed.
                                                        if (isMermaidFence && mermaidSegs.isNotEmpty()) {
                                                            mermaidSegs[mermaidSegs.size - 1] = true
                                                        }
                                                        openFence = false
                                                        isMermaidFence = false
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // True only if this block's slot exists and is closed. For
                                    // example, the text "```mermaid\ngraph TD" gives slots
                                    // [false], so the card stays in code view.
                                    mermaidIndex in mermaidSegs.indices && mermaidSegs[mermaidIndex]
                                } else true
                                // The tab bar shows only on tabbed cards whose fence counts as
                                // closed. Its visibility is written only on a change, with a
                                // layout request when it appears.
                                val wantTopBar = hasTabs && predicted
                                val topBarShown = mermaidCardView.topBar.visibility == View.VISIBLE
                                if (topBarShown != wantTopBar) {
                                    mermaidCardView.topBar.visibility =
                                        if (wantTopBar) View.VISIBLE else View.GONE
                                    if (wantTopBar) mermaidCardView.topBar.requestLayout()
                                }
                                // No render is started for a block still counted as open; the card
                                // only sizes itself and shows the code tab.
                                if (!predicted) {
                                    // 代码块尚未闭合：先显示代码
                                    mermaidCardView.state = MermaidState.STREAMING
                                    mermaidCardView.selectedTab = 1
                                    mermaidCardView.updateContainerHeight()
                                    mermaidCardView.refreshState()
                                } else {
                                // Tabbed cards restore the tab stored in loadedPages for this
                                // cacheKey, defaulting to 0 (the preview). Untabbed cards always
                                // use tab 1.
                                val tab = if (mermaidCardView.hasTabs) {
                                    (MermaidCardView.loadedPages[mermaidCardView.cacheKey] as? Int) ?: 0
                                } else 1
                                mermaidCardView.selectedTab = tab
                                mermaidCardView.updateContainerHeight()
                                // The image key combines the screen width, clamped to 1..1080
                                // pixels, with the code. For example, a 1440px-wide screen keys
                                // and renders at 1080.
                                val key = CacheFiles.cacheKey(
                                    mermaidCardView.resources.displayMetrics.widthPixels.coerceIn(1, 1080),
                                    mermaidCardView.code,
                                    false
                                )
                                // If this exact image is already showing, the card only re-enters
                                // the IMAGE state without reloading.
                                if (mermaidCardView.imageUrl == key && mermaidCardView.previewImage.drawable != null) {
                                    mermaidCardView.state = MermaidState.IMAGE
                                    mermaidCardView.refreshState()
                                } else {
                                    // Otherwise a cached bitmap for the key is shown directly.
                                    val cached = CacheFiles.lazyHolder.value.get(key)
                                    if (cached != null) {
                                        mermaidCardView.showImage(cached, key)
                                    } else if (mermaidCardView.state == MermaidState.GENERATING && mermaidCardView.requestKey == mermaidCardView.cacheKey) {
                                        // A render already running for this card's cacheKey is not
                                        // started twice; the state is only refreshed.
                                        mermaidCardView.refreshState()
                                    } else {
                                        // 已在失败记录中的图直接显示错误态
                                        val recentlyMaterialized = pending.contains(mermaidCardView.cacheKey)
                                        // requestKey records which code the in-flight render
                                        // belongs to; the GENERATING check above reads it on the
                                        // next rebind.
                                        mermaidCardView.requestKey = mermaidCardView.cacheKey
                                        // A key found in pendingUrls shows the error state and
                                        // code tab at once. The render still runs, but with
                                        // cacheable false.
                                        mermaidCardView.state = if (recentlyMaterialized) MermaidState.ERROR else MermaidState.GENERATING
                                        if (recentlyMaterialized) mermaidCardView.selectedTab = 1
                                        mermaidCardView.refreshState()
                                        val rc = mermaidCardView.code
                                        // Both callbacks compare the captured code with the card's
                                        // current code, so a result that arrives after the card
                                        // was rebound to other code is dropped.
                                        MermaidImageRenderer.render(
                                            mermaidCardView.context,
                                            rc,
                                            mermaidCardView.resources.displayMetrics.widthPixels.coerceIn(1, 1080),
                                            cacheable = !recentlyMaterialized,
                                            onSuccess = { bmp: Bitmap, _: Int ->
                                                if (rc == mermaidCardView.code) {
                                                    mermaidCardView.showImage(bmp, key)
                                                }
                                            },
                                            onError = { _, _ ->
                                                if (rc == mermaidCardView.code) {
                                                    // On failure the card switches to the code tab in
                                                    // the ERROR state and recomputes its height.
                                                    mermaidCardView.state = MermaidState.ERROR
                                                    mermaidCardView.selectedTab = 1
                                                    mermaidCardView.updateContainerHeight()
                                                    mermaidCardView.refreshState()
                                                }
                                            }
                                        )
                                    }
                                }
                                }
                                }
                                // Incremented after every mermaid block, with or without a share
                                // map, so the index keeps matching the fence slots.
                                mermaidIndex++
                            } else if (node is TableBlock) {
                                // 1. 创建或复用 TableCardView
                                val tableCardView = if (contentView is TableCardView) {
                                    contentView
                                } else {
                                    if (contentView != null) {
                                        removeViewAt(index)
                                    }
                                    // A table reuses the TableCardView at this index or replaces
                                    // whatever view stood there, using the same margins and
                                    // insertion rule as diagram cards.
                                    TableCardView(itemView.context).apply {
                                        layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        ).apply {
                                            topMargin = CoroutineLauncher.dp(4)
                                            bottomMargin = CoroutineLauncher.dp(4)
                                        }
                                    }.also { newCard ->
                                        if (index in 0..childCount) {
                                            addView(newCard, index)
                                        } else {
                                            addView(newCard)
                                        }
                                    }
                                }
                                // 2. 准备数据
                                val tableRows = MarkdownTableUtils.getTableRows(node as TableBlock)
                                // The card displays the node's prepared spanned text; tableRows
                                // feed the card's items and the detail page.
                                val spanned = nodeInfo.spanned
                                // 有分享图片时不显示顶部操作栏
                                val showTopBar = if (!isDeletable()) {
                                    // Unchecked cast, as for diagrams. Deletable rows never reach
                                    // it and never show the top bar.
                                    val viewHolder = this@ChatContentViewHolder as ThinkChatViewHolder
                                    val shareMap: Map<String, MermaidShareImage>? =
                                        when (viewHolder.viewType) {
                                            4 -> (viewHolder.chatItem as ChatAdapter).botAvatars
                                            else -> null
                                        }
                                    // The top bar shows only when there is no share map, which
                                    // means for viewTypes other than 4.
                                    shareMap == null
                                } else false
                                // For example, rows [[a, b], [c, d]] become a§§§b\nc§§§d, where \n
                                // is a backslash followed by n.
                                val previewAction = {
                                    // The table page reads rows split on a literal "\n" and cells
                                    // on "§§§".
                                    itemView.context.startActivity(
                                        Intent(itemView.context, TableDetailActivity::class.java).putExtra(
                                            "key_table_data",
                                            tableRows.joinToString("\\n") { it.joinToString("§§§") }
                                        )
                                    )
                                }
                                val styleAction = { tv: AppCompatTextView -> styleText(tv) }
                                // 3. 绑定数据
                                tableCardView.items = tableRows
                                // The amplify button calls onDismissCallback when tapped.
                                // Reassigning it on each bind keeps the detail page on the latest
                                // rows.
                                tableCardView.onDismissCallback = previewAction
                                val topBar = tableCardView.topBar
                                // The top bar and divider switch together, and only when the
                                // wanted state differs from the current one.
                                if ((topBar.visibility == View.VISIBLE) != showTopBar) {
                                    topBar.visibility = if (showTopBar) View.VISIBLE else View.GONE
                                    tableCardView.divider.visibility =
                                        if (showTopBar) View.VISIBLE else View.GONE
                                    if (showTopBar) topBar.requestLayout()
                                }
                                val tableText = tableCardView.tableTextView
                                // Styling comes before setParsedMarkdown, so the markdown lands on
                                // an already styled view.
                                styleAction(tableText)
                                MarkdownUtils.defaultMarkwonLazy.value.setParsedMarkdown(tableText, spanned)
                                // listenersBound makes the button wiring happen once per card. The
                                // handlers act on the card itself, so they stay valid after
                                // rebinding.
                                if (!tableCardView.listenersBound) {
                                    tableCardView.listenersBound = true
                                    tableCardView.copyButton.setDebouncedClickListener {
                                        tableCardView.copyToClipboard()
                                    }
                                    tableCardView.downloadButton.setDebouncedClickListener {
                                        tableCardView.saveImage()
                                    }
                                    tableCardView.amplifyButton.setDebouncedClickListener {
                                        tableCardView.onDismissCallback?.invoke()
                                    }
                                }
                            } else if (contentView == null || contentView is MermaidCardView || contentView is TableCardView) {
                                // 没有可复用的文本视图时新建
                                LogHelper.d(
                                    "updateContentBox",
                                    "add nodeViews index:$index, spanned:" + nodeInfo.spanned
                                )
                                // A card at this index is removed so a text view can take its
                                // place; a null child means the new view goes at the end.
                                if (contentView != null) {
                                    removeViewAt(index)
                                }
                                // Math blocks use the table layout and everything else the text
                                // layout. Both must contain an AppCompatTextView with the id
                                // textView, which the lookup below expects.
                                val layoutResource =
                                    if (node is JLatexMathBlock) R.layout.markdown_table_layout else R.layout.markdown_text_layout
                                // Inflated with the container as parent for its layout params but
                                // not attached, then inserted at index.
                                val inflate = LayoutInflater.from(itemView.context).inflate(
                                    layoutResource,
                                    contentContainer,
                                    false
                                )
                                // The new block takes on the bubble's current selected state.
                                inflate.setSelected(bubbleView?.isSelected() ?: false)
                                if (index in 0..childCount) {
                                    addView(inflate, index)
                                } else {
                                    addView(inflate)
                                }
                                val textView = inflate.findViewById<AppCompatTextView>(R.id.textView)
                                styleText(textView)
                                // New text views get the reply content colour after styleText
                                // runs.
                                textView.setTextColor(ChatUtils.getColor(R.color.color_reply_content))
                                MarkdownUtils.defaultMarkwonLazy.value.setParsedMarkdown(textView, nodeInfo.spanned)
                            } else if (nodeInfo.isChange) {
                                // 已存在的普通文本节点：仅当节点内容变化时才重新 setParsedMarkdown
                                LogHelper.d(
                                    "updateContentBox",
                                    "update nodeViews index:$index, spanned:" + nodeInfo.spanned
                                )
                                // An existing text view is rewritten only when the node reports
                                // isChange. Unchanged nodes keep their view untouched, including
                                // its selected state.
                                val textView =
                                    contentView.findViewById<AppCompatTextView>(R.id.textView)
                                // A reused view without a textView child gets no new text but
                                // still takes the selected state.
                                if (textView != null) {
                                    styleText(textView)
                                    MarkdownUtils.defaultMarkwonLazy.value.setParsedMarkdown(textView, nodeInfo.spanned)
                                }
                                contentView.setSelected(bubbleView?.isSelected() ?: false)
                            }
                        }
                    }
                }
            }
        }
        // The arrow points up while autoSave is on and down otherwise, read after the state-3
        // reset above.
        expandArrow?.setImageResource(
            if (chatContent.autoSave) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        )
    }

    /** 根据投票状态刷新点赞动画与点踩按钮；isPressed 时播放点赞动画。 */
    fun updateVoteState(chatContent: PptDraftState, isPressed: Boolean) {
        // Pausing first stops any play still in progress before progress is set for the new state.
        voteAnimation?.pauseAnimation()
        // Same precedence as above: the shared secondary composition is loaded once and set to
        // play a single time at double speed from frame 0. If it is still null, nothing changes.
        if (voteAnimation?.composition ?: null == null) {
            MainActivity2.sharedSecondaryFlow.let { composition ->
                composition?.let {
                    voteAnimation?.setComposition(composition)
                    voteAnimation?.progress = 0f
                    voteAnimation?.repeatCount = 0
                    voteAnimation?.speed = 2.0f
                }
            }
        }
        // For UP, the animation's end frame marks the like. For DOWN, the separate vote button is
        // selected instead. Any other count clears both.
        if (chatContent.count == VoteStatus.UP.status) {
            if (isPressed) {
                voteAnimation?.progress = 0f
                // Listeners are replaced so that exactly one rate callback fires when this play
                // ends.
                voteAnimation?.removeAllAnimatorListeners()
                voteAnimation?.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // 添加Lottie执行结束监听，再触发点击回调
                        listener?.onActionClick(
                            chatContent,
                            ActionModel(ACTION_RATE, VoteStatus.UP.status)
                        )
                    }
                })
                voteAnimation?.playAnimation()
            } else {
                // Progress is written only when it differs, so rebinding an already liked row
                // leaves the view as it is.
                if (voteAnimation?.progress != 1f) {
                    voteAnimation?.progress = 1f
                }
            }
            voteButton?.isSelected = false
        } else if (chatContent.count == VoteStatus.DOWN.status) {
            if (voteAnimation?.progress != 0f) {
                voteAnimation?.progress = 0f // 不选中
            }
            voteButton?.isSelected = true
        } else {
            if (voteAnimation?.progress != 0f) {
                voteAnimation?.progress = 0f // 不选中
            }
            voteButton?.isSelected = false
        }
    }

    /**
     * Walks the container depth-first, passing every AppCompatTextView to styleText and descending
     * into nested ViewGroups. Other TextView classes are skipped, and a null container does
     * nothing.
     */
    fun styleTextViews(container: ViewGroup?) {
        if (container == null) {
            return
        }
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            if (child is AppCompatTextView) {
                styleText(child)
            } else if (child is ViewGroup) {
                styleTextViews(child)
            }
        }
    }

    /**
     * Subclasses define the text appearance. It is applied to header text views, to each new or
     * changed markdown text view and to each table's text view.
     */
    abstract fun styleText(textView: AppCompatTextView)
}

/** An opening code fence of a markdown reply: its character (` or ~), info string and run length. */
private class FenceMarker(val fenceChar: Char, val info: String, val fenceLength: Int)
