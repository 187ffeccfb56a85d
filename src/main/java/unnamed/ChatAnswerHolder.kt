/*
 * Binds one answer row: the agent icon, a collapsible block of thinking text with its elapsed
 * time, a reference count, a vote animation and an answer body rendered from markdown node views.
 * bindChatEntity clears the body and hands off to the base bind, then wires the think toggle,
 * share and vote animation listeners. onBindExtras uses the entity's state to decide between
 * showing only the loading animation and showing the full answer. It updates the body
 * incrementally, reusing child views by node index. The thinkExpanded flag is stored on the
 * ChatContent, so a recycled holder restores it from the entity on the next bind.
 */
package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.widget.LpConstrainLayout
import com.talmevan.kitcommon.log.LogHelper

import io.noties.markwon.ext.latex.JLatexMathBlock

import org.commonmark.ext.gfm.tables.TableBlock

abstract class ChatAnswerHolder(eventFlow: EventChannel, view: LpConstrainLayout) : ChatEntityViewHolder(eventFlow, view) {
    var loadingIcon: ImageView? = null
    var voteAnimation: LottieAnimationView? = null
    var voteButton: View? = null
    var shareFoldIcon: ImageView? = null
    var statusText: TextView? = null
    var contentRoot: View? = null
    var iconImage: ImageView? = null
    var loadingAnimation: LottieAnimationView? = null
    var referenceRow: TextView? = null
    var thinkRow: View? = null
    var expandRow: View? = null
    var thinkingTimeText: TextView? = null
    var expandArrow: ImageView? = null
    var thinkToggleRow: View? = null
    var thinkText: TextView? = null
    var contentBox: LinearLayoutCompat? = null
    var thinkSection: View? = null
    var expandClickIcon: ImageView? = null
    var extraView: View? = null
    var answerRoot: View? = null
    var thinkDivider: View? = null

    final override fun bindChatEntity(chatEntity: ChatContent, position: Int, selectMode: Boolean) {
        // Clearing first drops any node views left in the box by an entity this holder showed
        // before.
        contentBox?.removeAllViews()
        super.bindChatEntity(chatEntity, position, selectMode)
        // The fold icon and the row share one toggle; the overload with swapped arguments only
        // delegates.
        expandClickIcon?.setDebouncedClickListener {
            onThinkToggleClick(this, chatEntity)
        }
        expandRow?.setDebouncedClickListener {
            onThinkToggleClick(chatEntity, this)
        }
        shareFoldIcon?.setDebouncedClickListener {
            onShareClick(chatEntity, this)
        }
        // Removing first keeps each rebind from adding one more listener to the same animation.
        voteAnimation?.removeAllAnimatorListeners()
        voteAnimation?.addAnimatorListener(MultiAnimatorListener(7, this))
    }

    final override fun onBindSelection(chatEntity: ChatContent, position: Int, selectMode: Boolean) {
        super.onBindSelection(chatEntity, position, selectMode)
        // States 0 to 2 hide all three views regardless of select mode. Any other state shows the
        // status text, and select mode also shows the think section and the loading icon.
        when (chatEntity.state) {
            0, 1, 2 -> {
                thinkSection?.isVisible = false
                statusText?.isVisible = false
                loadingIcon?.isVisible = false
            }
            else -> {
                if (selectMode) {
                    thinkSection?.isVisible = true
                    statusText?.isVisible = true
                    loadingIcon?.isVisible = true
                } else {
                    thinkSection?.isVisible = false
                    statusText?.isVisible = true
                    loadingIcon?.isVisible = false
                }
            }
        }
    }

    override fun onBindExtras(chatEntity: ChatContent, position: Int, selectMode: Boolean) {
        super.onBindExtras(chatEntity, position, selectMode)
        // The icon view is always shown; Glide loads into it only when agentDetail is non-null,
        // and it uses the error drawable on failure.
        iconImage?.isVisible = true
        
        // 加载图标
        chatEntity.agentDetail?.let { agentDetail ->
            iconImage?.let { imageView ->
                Glide.with(itemView.context)
                    .load(agentDetail.icon)
                    .error(R.drawable.ic_image_load_error)
                    .into(imageView)
            }
        }
        
        // The vote state is drawn without animation here, so a rebind jumps straight to the final
        // frame instead of replaying it.
        updateVoteState(chatEntity, false)
        when {
            // State 0 shows only the loading animation. The shared composition is applied only
            // when none is set yet, and play is skipped while the animation is already running, so
            // a rebind does not restart it.
            chatEntity.state == 0 -> {
                contentRoot?.isSelected = false
                loadingAnimation?.isVisible = true
                if(loadingAnimation?.composition==null)
                MainActivity2.sharedPrimaryFlow?.let {
                    loadingAnimation?.setComposition(it)
                }
                loadingAnimation?.takeIf { !it.isAnimating }?.playAnimation()
                referenceRow?.isVisible = false
                thinkRow?.isVisible = false
                contentBox?.isVisible = false
                statusText?.isVisible = false
            }
            else -> {
                // 检查是否有内容需要显示
                val hasThinkContent = !chatEntity.think.isNullOrBlank()
                val hasContent = !chatEntity.getContent().isNullOrBlank()
                
                if (!hasThinkContent && !hasContent) {
                    // 没有内容的时候显示加载动画
                    loadingAnimation?.isVisible = true
                } else {
                    loadingAnimation?.isVisible = false
                }
                
                // A state-3 entity that is not finished is forced collapsed, so any toggle made
                // while it is in that state is undone on the next bind.
                if(chatEntity.state==3&&!chatEntity.finished){
                    chatEntity.thinkExpanded = false
                }
                thinkRow?.isVisible = hasThinkContent
                // Visible only when expanded and non-blank, the same rule onThinkToggleClick
                // applies.
                thinkToggleRow?.isVisible = chatEntity.thinkExpanded && hasThinkContent
                // The text is trimmed only when it is non-blank; blank or null think is assigned
                // unchanged.
                thinkText?.text = if (hasThinkContent) chatEntity.think.trim() else chatEntity.think
                // Zero seconds shows the plain thinking label; otherwise the formatted duration
                // fills the time string.
                if (chatEntity.thinkSeconds == 0)
                    thinkingTimeText?.text = ChatUtils.getString3(R.string.string_thinking)
                else
                    thinkingTimeText?.text = ChatUtils.getFormattedString(R.string.string_thinking_time, FormatUtils.formatDuration(chatEntity.thinkSeconds))
                val content = chatEntity.getContent()
                contentBox?.isVisible = content.isNotBlank()
                // The count text is set even when the row is hidden, and it uses 0 when references
                // is null.
                referenceRow?.isVisible = chatEntity.references?.isNotEmpty() == true
                referenceRow?.text = ChatUtils.getFormattedString(R.string.str_web_refer_count, chatEntity.references?.size ?: 0)

                // A null or empty nodeViews list leaves the box's current children untouched.
                contentBox?.let {box->
                    chatEntity.nodeViews?.takeIf { it.isNotEmpty() }?.let {
                        LogHelper.d("updateContentBox", "--------------- nodeInfo nodeViews size:${it.size} --------------")
                        // The loop below works on this copy rather than on the entity's own list.
                        val newNodeViews = mutableListOf<NodeViewEntity>().apply { addAll(it) }
                        val childCount = box.childCount
                        // 移除多出的节点视图
                        if (childCount > newNodeViews.size) {
                            // Extra children are removed from the highest index downward so that
                            // lower indexes stay valid. With 5 children and 3 nodes, index 4 and
                            // then index 3 are removed.
                            val maxIndex = childCount - 1
                            val endIndex = newNodeViews.size
                            for (i in maxIndex downTo endIndex) {
                                LogHelper.d("Holder", "remove nodeViews index$i")
                                box.removeViewAt(i)
                            }
                        }
                        // At each index, a missing child is inflated and rendered, and an existing
                        // child is re-rendered only when its entity is marked isChange. All other
                        // existing children are kept as they are.
                        newNodeViews.forEachIndexed { index, nodeViewEntity ->
                            val node = nodeViewEntity.node
                            val existingView = box.getChildAt(index)
                            if (existingView == null) {
                                LogHelper.d("updateContentBox", "add nodeViews index:${index}, spanned:${nodeViewEntity.spanned}")
                                // Table and LaTeX blocks use the table layout and every other node
                                // uses the text layout; the code expects both layouts to hold a
                                // view with id textView.
                                val nodeLayout = if (node is TableBlock || node is JLatexMathBlock) {
                                    R.layout.markdown_table_layout
                                } else {
                                    R.layout.markdown_text_layout
                                }
                                val nodeView = LayoutInflater.from(itemView.context).inflate(nodeLayout, contentBox, false)
                                // New views copy the selected flag from contentRoot, and updated
                                // views do the same below, so node views follow contentRoot's
                                // selection.
                                nodeView.isSelected = contentRoot?.isSelected == true
                                contentBox?.addView(nodeView)
                                val textView = nodeView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textView)
                                applyTextStyle(textView)
                                textView.setTextColor(ChatUtils.getColorStateList(R.color.color_reply_content))
                                val markdown = MarkdownUtils.defaultMarkwonLazy.value
                                markdown.setParsedMarkdown(textView, nodeViewEntity.spanned)
                            } else if (nodeViewEntity.isChange) {
                                LogHelper.d("updateContentBox", "update nodeViews index:${index}, spanned:${nodeViewEntity.spanned}")
                                existingView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textView)?.let {
                                    applyTextStyle(it)
                                    MarkdownUtils.defaultMarkwonLazy.value.setParsedMarkdown(it, nodeViewEntity.spanned)
                                }
                                existingView.isSelected = contentRoot?.isSelected == true
                            }
                        }
                    }
                }
            }
        }
        // This runs after both branches, so the arrow matches thinkExpanded once the bind is done.
        expandArrow?.setImageResource(if (chatEntity.thinkExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
    }

    fun updateVoteState(chatEntity: ChatContent, animate: Boolean) {
        // Pausing stops any running vote animation before its progress is rewritten below.
        voteAnimation?.pauseAnimation()
        // The shared composition is applied once and set to start at frame 0, play a single time
        // and run at double speed.
        if(voteAnimation?.composition==null){
            MainActivity2.sharedSecondaryFlow?.let {
                voteAnimation?.setComposition(it)
                voteAnimation?.progress=0f
                voteAnimation?.repeatCount=0
                voteAnimation?.speed=2.0f
            }
        }
        // UP replays from 0 when animate is true and otherwise jumps to the end frame. DOWN and
        // any other status reset the animation to 0, and only DOWN selects voteButton. Progress is
        // written only when it differs from the target.
        when (chatEntity.voteStatus) {
            VoteStatus.UP.status -> {
                if (animate) {
                    voteAnimation?.progress=0f
                    voteAnimation?.playAnimation()
                } else {
                    if(voteAnimation?.progress!=1f)
                    voteAnimation?.progress=1f
                }
                voteButton?.isSelected=false
            }

            VoteStatus.DOWN.status -> {
                if(voteAnimation?.progress!=0f)
                voteAnimation?.progress=0f
                voteButton?.isSelected=true
            }

            else -> {
                if(voteAnimation?.progress!=0f)
                voteAnimation?.progress=0f
                voteButton?.isSelected=false
            }
        }
    }
    /**
     * The fold icon and the think row both flip whether the thinking text is shown, and the arrow
     * follows.
     */
    private fun onThinkToggleClick(holder: ChatAnswerHolder, chatEntity: ChatContent) {
        chatEntity.thinkExpanded = !chatEntity.thinkExpanded
        holder.thinkToggleRow?.isVisible = chatEntity.thinkExpanded && !chatEntity.think.isNullOrBlank()
        holder.expandArrow?.setImageResource(if (chatEntity.thinkExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
    }

    /**
     * Lets the row listener pass its arguments in the opposite order and still reach the same
     * toggle.
     */
    private fun onThinkToggleClick(chatEntity: ChatContent, holder: ChatAnswerHolder) = onThinkToggleClick(holder, chatEntity)

    /** Asks the page to share this answer (event 1009, handled as SESSION_SHARE). */
    private fun onShareClick(chatEntity: ChatContent, holder: ChatAnswerHolder) {
        holder.eventFlow.post(ActionEvent(1009, chatEntity))
    }

    /**
     * Applied to both newly inflated and updated node text, so an override changes every markdown
     * node in the body; the defaults are a 22dp line height and 16dp text.
     */
    open fun applyTextStyle(textView:AppCompatTextView){
        textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP,22f)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
    }
}
