/*
 * Drives a chat list in which a UserItem binds as view type 1 and an AssistantRound as view type
 * 2, each round shown as one card. onCreateViewHolder inflates the layout, looks up every child
 * view it needs and builds a binding object, throwing at once if a view is missing. For the
 * assistant card, the full bind resets the card when its round changes, then sets up the thinking
 * header and panel from the phase and the manual expansion flag. It then matches the markdown
 * child views to the node list by index, rebuilding a child when its kind is wrong and
 * re-rendering it when its md5 differs. Holders remember what they last showed in lastKey, and
 * node views remember theirs in a NodeTag; these let repeat binds skip work. A bind whose payloads
 * include "inflight" only refreshes progress through bindInflight.
 */
package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesOutlineCardView
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesThinkScrollView
import com.solrodor.kmzs.session.FileRecyclerView

import io.noties.markwon.ext.latex.JLatexMathBlock

import org.commonmark.ext.gfm.tables.TableBlock

/**
 * 消息列表：用户消息卡片 + 助手单卡（一轮一张卡）。
 */
class ChatMessageAdapter2(
    @JvmField val callbacks: SlidesChatCallbacks,
    markdownProvider: ReplyListOrScrollListener,
) : ListAdapter<ChatItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    @JvmField
    var pendingRefresh: Boolean = false

    // 按 reply id 取已解析的 markdown 节点
    @JvmField
    val markdownProvider: (String) -> List<NodeViewEntity>? = markdownProvider

    /**
     * SINGLE_TYPE_SET holds 2, the view type getItemViewType returns for AssistantRound;
     * DIFF_CALLBACK is one shared instance handed to the ListAdapter constructor.
     */
    companion object {
        // 助手消息的 ViewType 集合
        @JvmField
        val SINGLE_TYPE_SET = setOf(2)

        @JvmField
        val DIFF_CALLBACK = MessageDiffCallback()
    }

    /**
     * Hides the thinking panel before the holder goes back to the pool, so a reused holder does
     * not start out with an open panel from the item it showed before.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // 回收前关闭思考面板
        (holder as? AssistantMessageViewHolder)?.setThinkVisible(false)
        super.onViewRecycled(holder)
    }

    /**
     * The when has no else branch, so it compiles only if UserItem and AssistantRound cover every
     * kind of ChatItem.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is UserItem -> 1
        is AssistantRound -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // 缺少必需的子 View 时抛出
        fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // missingView returns Nothing, so each `?:` leaves a non-null view. Every viewType other
        // than 1, not only 2, falls into the assistant branch.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.slides_item_chat_user, parent, false)
                val fileList = ViewBindings.findChildViewById<FileRecyclerView>(view, R.id.fileList)
                    ?: missingView(view, R.id.fileList)
                val tvUser = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvUser)
                    ?: missingView(view, R.id.tvUser)
                // The root is cast to ConstraintLayout, so if the user layout gets a different
                // root type, this throws a ClassCastException.
                val b = SlidesItemChatUserBinding(view as ConstraintLayout, fileList, tvUser, 25)
                SlidesUserViewHolder(b)
            }

            else -> {
                //消息体
                val view = inflater.inflate(R.layout.slides_item_chat_assistant, parent, false)
                val contentBox = ViewBindings.findChildViewById<LinearLayout>(view, R.id.contentBox)
                    ?: missingView(view, R.id.contentBox)
                val docCard = ViewBindings.findChildViewById<View>(view, R.id.docCard)
                    ?: missingView(view, R.id.docCard)
                // The views inside the document card are searched for under docCard rather than
                // the item root, so they must stay descendants of docCard in the layout.
                val btnDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(docCard, R.id.btnDownload)
                    ?: missingView(docCard, R.id.btnDownload)
                val btnView = ViewBindings.findChildViewById<LinearLayoutCompat>(docCard, R.id.btnView)
                    ?: missingView(docCard, R.id.btnView)
                val dividerActions = ViewBindings.findChildViewById<View>(docCard, R.id.dividerActions)
                    ?: missingView(docCard, R.id.dividerActions)
                val dividerActionsVertical = ViewBindings.findChildViewById<View>(docCard, R.id.dividerActionsVertical)
                    ?: missingView(docCard, R.id.dividerActionsVertical)
                val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(docCard, R.id.ivCover)
                    ?: missingView(docCard, R.id.ivCover)
                val pbProgress = ViewBindings.findChildViewById<ProgressBar>(docCard, R.id.pbProgress)
                    ?: missingView(docCard, R.id.pbProgress)
                val tvDocTitle = ViewBindings.findChildViewById<AppCompatTextView>(docCard, R.id.tvDocTitle)
                    ?: missingView(docCard, R.id.tvDocTitle)
                val tvErrorLine = ViewBindings.findChildViewById<AppCompatTextView>(docCard, R.id.tvErrorLine)
                    ?: missingView(docCard, R.id.tvErrorLine)
                val tvMeta = ViewBindings.findChildViewById<AppCompatTextView>(docCard, R.id.tvMeta)
                    ?: missingView(docCard, R.id.tvMeta)
                val docCardBinding = SlidesDocCardBinding(
                    docCard as ConstraintLayout, btnDownload, btnView, dividerActions,
                    dividerActionsVertical, ivCover, pbProgress, tvDocTitle, tvErrorLine, tvMeta
                )
                val ivRetry = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivRetry)
                    ?: missingView(view, R.id.ivRetry)
                val ivThinkArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivThinkArrow)
                    ?: missingView(view, R.id.ivThinkArrow)
                val outlineCard = ViewBindings.findChildViewById<SlidesOutlineCardView>(view, R.id.outlineCard)
                    ?: missingView(view, R.id.outlineCard)
                val roundContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.roundContainer)
                    ?: missingView(view, R.id.roundContainer)
                val thinkHeader = ViewBindings.findChildViewById<LinearLayout>(view, R.id.thinkHeader)
                    ?: missingView(view, R.id.thinkHeader)
                val thinkLoading = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.thinkLoading)
                    ?: missingView(view, R.id.thinkLoading)
                val thinkScroll = ViewBindings.findChildViewById<SlidesThinkScrollView>(view, R.id.thinkScroll)
                    ?: missingView(view, R.id.thinkScroll)
                val tvThinkContent = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvThinkContent)
                    ?: missingView(view, R.id.tvThinkContent)
                val tvThinkState = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvThinkState)
                    ?: missingView(view, R.id.tvThinkState)
                val b = SlidesItemChatAssistantBinding(
                    view as LinearLayout, contentBox, docCardBinding, ivRetry, ivThinkArrow,
                    outlineCard, roundContainer, thinkHeader, thinkLoading,
                    thinkScroll, tvThinkContent, tvThinkState
                )
                // The holder keeps a reference to this adapter, and the bind code later reaches
                // callbacks and markdownProvider through holder.adapter.
                AssistantMessageViewHolder(adapter = this, binding = b)
            }
        }
    }

    /**
     * RecyclerView calls this overload. If "inflight" is among the payloads, even mixed with
     * others, only bindInflight runs, and a non-assistant item gets no rebind at all. Otherwise
     * the base implementation forwards to the two-argument onBindViewHolder below.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.contains("inflight")) {
            // 仅刷新进度信息，不做完整绑定
            val item = getItem(position)
            if (item is AssistantRound && holder is AssistantMessageViewHolder) {
                holder.bindInflight(item)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads) // 完整 bind
    }

    /**
     * Full bind. It gets much of its speed from state cached on the holder (lastKey, itemState)
     * and on the views (tags), so those caches must be reset whenever the data they describe
     * changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is UserItem -> {
                val b = (holder as SlidesUserViewHolder).binding
                b.tvUser.text = item.item.content
                // Only AskFile entries are shown; file entries of any other type are dropped here.
                val files = item.item.files.filterIsInstance<AskFile>()
                val fileList = b.fileList as FileRecyclerView
                //绑定文件列表
                if (files.isEmpty()) {
                    // The files branch always builds a key that contains '|', so this cleared
                    // lastKey can never match it, and the next non-empty list always rebuilds.
                    fileList.visibility = View.GONE
                    holder.lastKey = ""
                } else {
                    fileList.visibility = View.VISIBLE
                    // The first file alone decides the height and the adapter for the whole list;
                    // if the first file is an image, every file gets the 120dp row and
                    // AskFileAdapter.
                    val isImage = files.first().isImage()
                    //计算高度
                    val targetH = (if (isImage) dp(120) else dp(75))
                    val lp = fileList.layoutParams
                    // Assigning layoutParams asks for a new layout, so it is done only when the
                    // height really changes.
                    if (lp.height != targetH) {
                        lp.height = targetH
                        fileList.layoutParams = lp
                    }
                    // The key joins the session id with each file's key, url and size. For
                    // example, session "s1" with files (k1,u1,10) and (k2,u2,20) gives
                    // "s1|k1>u1>10|k2>u2>20", so a change in any of these fields forces a rebuild.
                    val key = buildString {
                        append(item.item.sessionId)
                        for (f in files) append('|').append(f.key()).append('>')
                            .append(f.url()).append('>').append(f.size)
                    }
                    val currentAdapter = fileList.adapter
                    val adapterMatched =
                        (isImage && currentAdapter is AskFileAdapter) || (!isImage && currentAdapter is AskFileAdapter5)
                    // The list is refreshed when the adapter type no longer fits the
                    // image/non-image choice or when the key changed; otherwise the existing
                    // adapter keeps showing what it has.
                    if (!adapterMatched || holder.lastKey != key) {
                        holder.lastKey = key
                        //处理文件消息体
                        val state = holder.itemState
                        state.title = item.item.sessionId
                        state.selectedPages.clear()
                        state.selectedPages.addAll(files)
                        if (isImage && currentAdapter is AskFileAdapter) {
                            currentAdapter.notifyDataSetChanged()
                        } else if (!isImage && currentAdapter is AskFileAdapter5) {
                            currentAdapter.notifyDataSetChanged()
                        } else if (isImage) {
                            fileList.adapter = AskFileAdapter(state) {}
                        } else {
                            fileList.adapter = AskFileAdapter5(state) {}
                        }
                    }
                }
            }


            is AssistantRound -> {
                val b = (holder as AssistantMessageViewHolder).binding
                val contentBox = b.contentBox as LinearLayout
                val tvThinkContent = b.tvThinkContent as AppCompatTextView
                val tvThinkState = b.tvThinkState as AppCompatTextView
                val ivRetry = b.ivRetry as AppCompatImageView
                val scroll = b.thinkScroll as SlidesThinkScrollView
                val arrow = b.ivThinkArrow as AppCompatImageView
                val header = b.thinkHeader as LinearLayout
                //不一致就重置
                val roundId = item.roundId != holder.lastKey
                if (roundId) {
                    contentBox.removeAllViews()
                    tvThinkContent.text = ""
                    scroll.stopScroll()
                    holder.lastKey = item.roundId
                }
                val reply = item.reply
                // A null reply or null thinking text becomes an empty string, so hasThinking is
                // false.
                val thinking = reply?.thinking.orEmpty().trim()
                val hasThinking = thinking.isNotBlank()
                // The header appears when there is thinking text, or as a spinner while the reply
                // is a placeholder that has neither an outline nor a doc. A null reply with no
                // thinking therefore hides the header.
                header.visibility =
                    if (hasThinking || (reply?.isPlaceholder == true && item.outline == null && item.doc == null))
                        View.VISIBLE else View.GONE
                // The panel is shown only when the header is visible and either there is no
                // thinking text (the spinner card) or the phase is RUNNING. For example, DONE with
                // thinking text gives false.
                holder.setThinkVisible(header.visibility == View.VISIBLE && (!hasThinking /* 转圈卡 */ || item.thinkPhase == ThinkPhase.RUNNING))
                val pres = holder.adapter
                if (!hasThinking) {
                    // 无思考内容：展示转圈提示，禁用点击。
                    tvThinkState.setText(R.string.slides_think_running)
                    //不可点击
                    arrow.visibility = View.GONE
                    scroll.visibility = View.GONE
                    // setOnClickListener(null) does not reset clickability, so isClickable is
                    // cleared as well to keep the spinner header inert.
                    header.setOnClickListener(null)
                    header.isClickable = false
                } else {
                    arrow.visibility = View.VISIBLE
                    val stateRes = when (item.thinkPhase) {
                        ThinkPhase.RUNNING -> R.string.slides_think_running
                        ThinkPhase.DONE -> R.string.slides_think_done
                        ThinkPhase.INTERRUPTED -> R.string.slides_think_interrupted
                    }
                    tvThinkState.setText(stateRes)
                    // null 视为未展开
                    val expand = item.thinkManualExpanded ?: false
                    // A rotation of 0 marks the expanded state and -90 the collapsed state.
                    arrow.rotation = if (expand) 0f else -90f
                    // The lambda captures the expand value from this bind, so the callback
                    // receives the state the card had when it was drawn, not one read at click
                    // time.
                    header.setOnClickListener {
                        //记录展开状态
                        pres.callbacks.onToggleThinkClick(item.roundId, expand, item.thinkPhase)
                    } // 任意 phase 可点
                    val autoScrollBottom = item.thinkPhase == ThinkPhase.RUNNING  //流式自动跟底
                    // Examples: RUNNING always shows the panel; DONE or INTERRUPTED with expand
                    // false hides it; any phase with expand true shows it.
                    val isCollapse = !expand && !autoScrollBottom // 初始态：DONE/INT 默认折叠→隐藏面板
                    scroll.visibility = if (isCollapse) View.GONE else View.VISIBLE
                    if (scroll.visibility == View.VISIBLE) {
                        val tv = tvThinkContent
                        // Comparing the text first skips resetting an unchanged TextView, which
                        // happens on every streaming bind.
                        if (tv.text.toString() != thinking) tv.text = thinking
                        // Traced: RUNNING with expand false gives 5; RUNNING with expand true, or
                        // a finished phase that is expanded, gives 0.
                        val windowLines = if (autoScrollBottom && !expand) 5 else 0
                        scroll.windowLines = windowLines
                    } else {
                        scroll.stopScroll()
                    }
                }
                // Nodes are looked up by replyId. A null reply, or a null result from the
                // provider, yields an empty list, which hides contentBox.
                val nodes = if (reply != null) pres.markdownProvider.invoke(reply.replyId) else null
                val list = nodes ?: emptyList()
                // 无节点时隐藏正文容器
                contentBox.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE

                //移除多余的渲染View
                var index = contentBox.childCount - 1
                // Removes the trailing children from the last index down to list.size, so each
                // node index keeps its own child. For example, 5 children and 3 nodes remove index
                // 4 and then index 3. When childCount ≤ list.size, nothing is removed.
                val fromIndex = list.size
                if (fromIndex <= index) {
                    do {
                        contentBox.removeViewAt(index)
                        if (index == fromIndex) break
                        index--
                    } while (true)
                }
                for (entity in list.withIndex()) {
                    val it = entity.value
                    // Table and LaTeX math blocks use markdown_table_layout; all other nodes use
                    // markdown_text_layout.
                    val isTableOrMath = it.node is TableBlock || it.node is JLatexMathBlock
                    val position = entity.index
                    //获取插入布局
                    var version = contentBox.getChildAt(position)
                    //不一致就重建
                    if (version == null || (version.tag as? NodeTag)
                            ?.block != isTableOrMath
                    ) {
                        // A child is rebuilt when there is none at this position or when its tag's
                        // block flag differs from the node's; a tag that is not a NodeTag gives
                        // null, which also triggers a rebuild.
                        if (version != null) {
                            // Removing the old child and then adding the new one at the same index
                            // keeps children aligned with node positions.
                            contentBox.removeViewAt(position)
                        }
                        val layout =
                            if (isTableOrMath) R.layout.markdown_table_layout else R.layout.markdown_text_layout
                        version = LayoutInflater.from(holder.itemView.context)
                            .inflate(layout, contentBox, false)
                        version.tag = NodeTag(isTableOrMath, "")
                        contentBox.addView(version, position)
                    }
                    //正文渲染
                    val md5 = (version.tag as? NodeTag)?.md5
                    // Rendering is skipped when the stored md5 equals the node's. The tag is
                    // updated only after setParsedMarkdown, so a layout without a textView keeps
                    // failing this check on every bind.
                    if (md5 != it.md5) {
                        //获取文本
                        val textView = version.findViewById<AppCompatTextView>(R.id.textView)
                        if (textView != null) {
                            ContextCompat.getColor(textView.context, R.color.color_FF0D0B1A)
                                .let(textView::setTextColor)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 24f)
                            //修改markdown布局
                            holder.markwon.value.setParsedMarkdown(textView, it.spanned)
                            version.tag = NodeTag(isTableOrMath, it.md5)
                        }
                    }
                }
                // The full bind ends with the same progress refresh that the "inflight" payload
                // path runs on its own.
                holder.bindInflight(item)

                val showRetry = item.showRetry
                //点击重试
                ivRetry.visibility = if (showRetry) View.VISIBLE else View.GONE
                // A listener is attached only when a retry is shown. Passing null otherwise clears
                // a listener left from the holder's previous item, and a null messageId is sent as
                // "".
                val onRetryClick: View.OnClickListener? =
                    if (showRetry) ClickDispatcher(
                        14,
                        pres,
                        reply?.messageId ?: ""
                    ) else null
                ivRetry.setOnClickListener(onRetryClick)
            }
        }
    }
}
