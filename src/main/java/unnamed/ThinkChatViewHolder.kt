/*
 * Adapts one left-aligned chat row holder to five adapter kinds by storing a viewType in each
 * constructor and branching on it in every override. Each constructor copies views from its
 * binding into the superclass's shared view fields, so the superclass's binding code works on
 * whichever layout is in use. bindHeader and bindContent first run the superclass version and then
 * apply per-type margins, text sizes and visibility, so these later values replace any the
 * superclass set on the same views. Variants within a type are chosen from adapter flags
 * (animateItems, allowPayloads, showShare) and from message fields (autoSave, infoTitle,
 * infoCount).
 */
package unnamed

import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R

/**
 * Each constructor fixes viewType to one adapter class: 0 ItemAdapter, 1 MessageAdapter, 2
 * MixedItemAdapter, 3 TimelineViewHolderAdapter, 4 ChatAdapter (the share list). Every cast of chatItem and binding below
 * relies on this pairing, so a new constructor needs a new viewType and a branch in each override.
 */
class ThinkChatViewHolder : ChatContentViewHolder {
    /**
     * Set once in a constructor to a value from 0 to 4 and, being a val, never changed, so the
     * when and if chains below only ever see these five values.
     */
    val viewType : Int
    /**
     * The adapter that created this holder, typed as ChatAdapter2 here and cast back to its
     * concrete class wherever one of its flags or its callback is read.
     */
    val chatItem : ChatAdapter2
    /**
     * A SessionLeftItemBinding for types 0 to 3 and a SessionLeftShareItemBinding for type 4; the
     * binding casts in bindHeader and bindContent depend on this split.
     */
    val binding : ViewBinding
    /** The fold arrow of the selectable rows (types 2 and 3). */
    var bubbleCollapse: ImageView? = null
    /**
     * Types 0 and 1 wire the same full set of views, including loading, refer count, bottom
     * operation and vote views; here ivShareFold becomes actionButton rather than bubbleCollapse,
     * so bubbleCollapse stays null.
     */
    constructor(imp: ItemAdapter, viewBinding: SessionLeftItemBinding) : super(viewBinding.root) {
        viewType = 0
        chatItem = imp
        binding = viewBinding

        contentView = viewBinding.root
        bubbleView = viewBinding.shareBox
        contentContainer = viewBinding.contentBox
        
        channelName = viewBinding.tvModuleName
        channelIcon = viewBinding.ivModuleIcon
        loadingAnimation = viewBinding.loading
        referCountText = viewBinding.tvWebRefer
        sourceLayout = viewBinding.thinkArea
        expandArea = viewBinding.tvThinkLoadingArea
        thinkingText = viewBinding.tvThinkState
        expandArrow = viewBinding.ivThinkShowState
        collapseHint = viewBinding.thinkContentArea
        contentText = viewBinding.tvThinkContent
        progressPanel = viewBinding.bottomOperation
        actionPanel = viewBinding.rightOperateArea
        indicatorView = viewBinding.ivShareRight
        scoreText = viewBinding.score
        actionButton = viewBinding.ivShareFold
        bottomDivider = viewBinding.anchorView

        voiceIcon = viewBinding.ivVoice
        imageButton = viewBinding.ivShare
        voteAnimation = viewBinding.ivUpvote
        voteButton = viewBinding.ivDownvote
        statusText = viewBinding.tvBottomAlter
        voiceStatus = viewBinding.voiceStatus
    }
    /**
     * Types 2 and 3 wire a smaller set: no loading, refer count, bottom or vote views are given to
     * the superclass, while ivSelector becomes shareIcon and ivShareFold becomes the fold arrow
     * that bindContent flips on autoSave.
     */
    constructor(imp: MixedItemAdapter, viewBinding: SessionLeftItemBinding) : super(viewBinding.root) {
        viewType = 2
        chatItem = imp
        binding = viewBinding

        contentView = viewBinding.root
        bubbleView = viewBinding.shareBox
        contentContainer = viewBinding.contentBox
        
        channelName = viewBinding.tvModuleName
        channelIcon = viewBinding.ivModuleIcon
        sourceLayout = viewBinding.thinkArea
        thinkingText = viewBinding.tvThinkState
        expandArrow = viewBinding.ivThinkShowState
        collapseHint = viewBinding.thinkContentArea
        contentText = viewBinding.tvThinkContent
        shareIcon = viewBinding.ivSelector
        bubbleCollapse = viewBinding.ivShareFold
    }
    /**
     * Wires exactly the same views as the ItemAdapter constructor; only viewType and the adapter
     * class differ.
     */
    constructor(imp: MessageAdapter, viewBinding: SessionLeftItemBinding) : super(viewBinding.root) {
        viewType = 1
        chatItem = imp
        binding = viewBinding

        contentView = viewBinding.root
        bubbleView = viewBinding.shareBox
        contentContainer = viewBinding.contentBox
        
        channelName = viewBinding.tvModuleName
        channelIcon = viewBinding.ivModuleIcon
        loadingAnimation = viewBinding.loading
        referCountText = viewBinding.tvWebRefer
        sourceLayout = viewBinding.thinkArea
        expandArea = viewBinding.tvThinkLoadingArea
        thinkingText = viewBinding.tvThinkState
        expandArrow = viewBinding.ivThinkShowState
        collapseHint = viewBinding.thinkContentArea
        contentText = viewBinding.tvThinkContent
        progressPanel = viewBinding.bottomOperation
        actionPanel = viewBinding.rightOperateArea
        indicatorView = viewBinding.ivShareRight
        scoreText = viewBinding.score
        actionButton = viewBinding.ivShareFold
        bottomDivider = viewBinding.anchorView

        voiceIcon = viewBinding.ivVoice
        imageButton = viewBinding.ivShare
        voteAnimation = viewBinding.ivUpvote
        voteButton = viewBinding.ivDownvote
        statusText = viewBinding.tvBottomAlter
        voiceStatus = viewBinding.voiceStatus
    }
    /**
     * Wires exactly the same views as the MixedItemAdapter constructor; only viewType and the
     * adapter class differ.
     */
    constructor(imp: TimelineViewHolderAdapter, viewBinding: SessionLeftItemBinding) : super(viewBinding.root) {
        viewType = 3
        chatItem = imp
        binding = viewBinding

        contentView = viewBinding.root
        bubbleView = viewBinding.shareBox
        contentContainer = viewBinding.contentBox
        
        channelName = viewBinding.tvModuleName
        channelIcon = viewBinding.ivModuleIcon
        sourceLayout = viewBinding.thinkArea
        thinkingText = viewBinding.tvThinkState
        expandArrow = viewBinding.ivThinkShowState
        collapseHint = viewBinding.thinkContentArea
        contentText = viewBinding.tvThinkContent
        shareIcon = viewBinding.ivSelector
        bubbleCollapse = viewBinding.ivShareFold
    }

    /**
     * The share layout holds the ordinary row inside contentBinding, so every shared field except
     * contentView points into that inner binding; bubbleCollapse is not set here and stays null.
     */
    constructor(imp: ChatAdapter, viewBinding: SessionLeftShareItemBinding) : super(viewBinding.root) {
        viewType = 4
        chatItem = imp
        binding = viewBinding

        contentView = viewBinding.lpContainer
        bubbleView = viewBinding.contentBinding.shareBox
        contentContainer = viewBinding.contentBinding.contentBox

        channelName = viewBinding.contentBinding.tvModuleName
        channelIcon = viewBinding.contentBinding.ivModuleIcon
        thinkingText = viewBinding.contentBinding.tvThinkState
        referCountText = viewBinding.contentBinding.tvWebRefer
        sourceLayout = viewBinding.contentBinding.thinkArea
        expandArrow = viewBinding.contentBinding.ivThinkShowState
        collapseHint = viewBinding.contentBinding.thinkContentArea
        contentText = viewBinding.contentBinding.tvThinkContent
        shareIcon = viewBinding.contentBinding.ivSelector
        scoreText = viewBinding.contentBinding.score
    }

    /** Types 2, 3 and 4 wire the bubble selector, so their rows take part in selection. */
    override fun isSelectable(): Boolean = viewType >= 2

    /**
     * Only types 0 and 1 ask their adapter (its multi-model flag), and every other type is never
     * deletable.
     */
    override fun isDeletable(): Boolean = when (viewType) {
        0 -> (chatItem as ItemAdapter).animateItems
        1 -> (chatItem as MessageAdapter).animateItems
        else -> false
    }
    /**
     * Type 0 is always editable, type 1 follows its adapter's allowPayloads flag, and types 2 to 4
     * never are; styleText combines this with isDeletable to pick the type 1 text sizes.
     */
    override fun isEditable(): Boolean = when (viewType) {
        0 -> true
        1 -> (chatItem as MessageAdapter).allowPayloads
        else -> false
    }
    /**
     * Returns the callback of whichever adapter owns this holder; the final else covers type 4, so
     * any viewType outside 0 to 3 is cast to ChatAdapter.
     */
    override fun getExtraInfo(): AdapterListener? = when (viewType) {
        0 -> (chatItem as ItemAdapter).callback
        1 -> (chatItem as MessageAdapter).callback
        2 -> (chatItem as MixedItemAdapter).callback
        3 -> (chatItem as TimelineViewHolderAdapter).callback
        else -> (chatItem as ChatAdapter).callback
    }
    
    /**
     * Each branch calls the superclass first, so the margins, paddings and text metrics set
     * afterwards are the ones left on the views.
     */
    override fun bindHeader(chatContent : ChatMessage2, position: Int) {
        if (viewType == 0) {
            super.bindHeader(chatContent, position)
            val binding = binding as SessionLeftItemBinding

            // Margins go on the root's MarginLayoutParams, so the root must already carry
            // margin-capable params; the cast throws otherwise.
            binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(12)
                marginEnd = dp2px(12)
            }
            val paddingHorizontal = dp2px(10)
            val paddingVertical = dp2px(5)
            binding.score.setPadding( paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            // Type 0 hides the think divider line, and the sizes that follow are fixed dip values
            // that no adapter flag changes.
            binding.thinkLine.isVisible = false
            binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 18f)
            binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 2) {
            // Types 2 and 3 only change the row margins and the think content metrics, leaving
            // score, refer and state text sizes as the superclass left them.
            super.bindHeader(chatContent, position)
            val binding = binding as SessionLeftItemBinding

            binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(9)
                marginEnd = dp2px(16)
            }
            binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 3) {
            // Identical to the type 2 branch.
            super.bindHeader(chatContent, position)
            val binding = binding as SessionLeftItemBinding

            binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(9)
                marginEnd = dp2px(16)
            }
            binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 1) {
            super.bindHeader(chatContent, position)
            // For type 1 the adapter's animateItems flag picks a compact layout (5 margins, no
            // think line, wrap-content loading area) or a roomier one (15 margins, think line
            // shown, loading area fixed at dp2px(30)); allowPayloads then picks the text scale
            // inside the compact layout.
            val isDeletable = (chatItem as MessageAdapter).animateItems
            if (isDeletable) {
                val binding = binding as SessionLeftItemBinding

                // Both branches set the same properties (shareBox margins, thinkLine visibility,
                // loading-area height, score padding and the text metrics), so if the flags change
                // between binds no value from the other branch stays on a recycled holder.
                binding.shareBox.layoutParams = (binding.shareBox.layoutParams as ViewGroup.MarginLayoutParams).apply{
                    marginStart = dp2px(5)
                    marginEnd = dp2px(5)
                }
                binding.thinkLine.isVisible = false
                // Unlike the margins, the loading area's params are not cast, so any LayoutParams
                // type works here.
                binding.tvThinkLoadingArea.layoutParams = binding.tvThinkLoadingArea.layoutParams.apply{
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // Example: with animateItems and allowPayloads both true the think content is 12
                // with 16.5 line height; with allowPayloads false it drops to 10 with 14 line
                // height, and refer, state and score text drop from 13 to 11.
                val isEditable = (chatItem as MessageAdapter).allowPayloads
                if (isEditable) {
                    binding.score.setPadding( dp2px(8), dp2px(5), dp2px(8), dp2px(5))
                    binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 16.5f)
                    binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                } else {
                    binding.score.setPadding( dp2px(6), dp2px(3), dp2px(6), dp2px(3))
                    binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                }
            } else {
                // When not deletable, type 1 uses the same text metrics as type 0, but with a
                // score padding of 8 instead of 10 and the think line left visible.
                val binding = binding as SessionLeftItemBinding

                binding.shareBox.layoutParams = (binding.shareBox.layoutParams as ViewGroup.MarginLayoutParams).apply{
                    marginStart = dp2px(15)
                    marginEnd = dp2px(15)
                }
                binding.thinkLine.isVisible = true
                binding.tvThinkLoadingArea.layoutParams = binding.tvThinkLoadingArea.layoutParams.apply{
                    height = dp2px(30)
                }

                val paddingHorizontal = dp2px(8)
                val paddingVertical = dp2px(5)
                binding.score.setPadding( paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        } else { // ShareListAdapter
            // Type 4 works on the share binding: margins go on lpContainer, and all text changes
            // go through contentBinding, which holds the inner row views.
            super.bindHeader(chatContent, position)
            val binding = binding as SessionLeftShareItemBinding

            binding.lpContainer.layoutParams = (binding.lpContainer.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(16)
                marginEnd = dp2px(16)
            }
            // Score padding of 10 by 5 matches type 0, while the think content takes the 20 line
            // height and 14 size used by types 2 and 3.
            binding.contentBinding.score.setPadding( dp2px(10), dp2px(5), dp2px(10), dp2px(5))
            binding.contentBinding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.contentBinding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.contentBinding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    /**
     * Every branch calls super.bindContent first and then adjusts visibility and line limits, so
     * the per-type values override whatever the superclass set.
     */
    override fun bindContent(chatContent : ChatMessage2, position: Int, forceUpdate: Boolean) {
        if (viewType == 0) {
            super.bindContent(chatContent, position, forceUpdate)

            // Type 0 rows never show the channel icon or name; hiding them after super keeps them
            // hidden whatever the superclass decided.
            channelIcon?.isVisible = false
            channelName?.isVisible = false
        } else if (viewType == 2) {
            super.bindContent(chatContent, position, forceUpdate)

            // autoSave decides expanded or folded: true gives the up arrow, unlimited lines with
            // no ellipsis and a wrap-content container; false gives the down arrow, two lines
            // ending in an ellipsis and a container fixed at dp2px(50).
            if (chatContent.autoSave) {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_up)
                // Both limits are reset because the folded branch's setLines(2) sets both minimum
                // and maximum lines to 2; without resetting min to 1, an expanded one-line reply
                // would still take two lines.
                contentText?.setMaxLines(Integer.MAX_VALUE)
                contentText?.setMinLines( 1)
                contentText?.ellipsize =  null
                contentContainer?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            } else {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_down)
                contentText?.setLines( 2)
                contentText?.ellipsize =  TextUtils.TruncateAt.END
                // The container height is set in both branches, so a holder recycled from an
                // expanded row does not keep WRAP_CONTENT when folded, nor the reverse.
                contentContainer?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = dp2px(50)
                    }
                }
            }
            // Every visibility below is set unconditionally, so a type 2 row always shows the
            // selector, fold arrow, module name and icon, content box and think content, and
            // always hides the loading area, think line, refer count, think state and score.
            val binding = binding as SessionLeftItemBinding
        
            binding.ivSelector.isVisible = true
            binding.ivShareFold.isVisible = true
            binding.tvModuleName.isVisible = true
            binding.ivModuleIcon.isVisible = true
            binding.contentBox.isVisible = true
            binding.thinkContentArea.isVisible = true
            binding.tvThinkLoadingArea.isVisible = false
            binding.thinkLine.isVisible = false
            binding.tvWebRefer.isVisible = false
            binding.tvThinkState.isVisible = false
            binding.score.isVisible = false
        } else if (viewType == 3) {
            // Same fold logic and visibility set as type 2.
            super.bindContent(chatContent, position, forceUpdate)

            if (chatContent.autoSave) {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_up)
                contentText?.setMaxLines(Integer.MAX_VALUE)
                contentText?.setMinLines( 1)
                contentText?.ellipsize =  null
                contentContainer?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            } else {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_down)
                contentText?.setLines( 2)
                contentText?.ellipsize =  TextUtils.TruncateAt.END
                contentContainer?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = dp2px(50)
                    }
                }
            }
            val binding = binding as SessionLeftItemBinding
        
            binding.ivSelector.isVisible = true
            binding.ivShareFold.isVisible = true
            binding.tvModuleName.isVisible = true
            binding.ivModuleIcon.isVisible = true
            binding.contentBox.isVisible = true
            binding.thinkContentArea.isVisible = true
            binding.tvThinkLoadingArea.isVisible = false
            binding.thinkLine.isVisible = false
            binding.tvWebRefer.isVisible = false
            binding.tvThinkState.isVisible = false
            binding.score.isVisible = false
        } else if (viewType == 1) {
            // Type 1 takes the superclass binding unchanged; its differences all live in
            // bindHeader and styleText.
            super.bindContent(chatContent, position, forceUpdate)
        } else { // ShareListAdapter
            super.bindContent(chatContent, position, forceUpdate)
            val binding = binding as SessionLeftShareItemBinding

            // isBlank treats an empty or whitespace-only title as missing, so the evaluation label
            // is hidden rather than shown blank; the text is assigned only when the label is
            // shown.
            if (chatContent.infoTitle.isBlank()) {
                binding.tvEvaluation.isVisible = false
            } else {
                binding.tvEvaluation.isVisible = true
                binding.tvEvaluation.text = chatContent.infoTitle
            }
            // The seal shows only when infoCount is exactly 1; 0, 2 or any other count hides it.
            binding.recommendSeal.isVisible = chatContent.infoCount == 1
            binding.contentBinding.tvModuleName.isVisible = true
            binding.contentBinding.ivModuleIcon.isVisible = true            
            binding.contentBinding.contentBox.isVisible = true
            // The adapter's showShare flag shows or hides the refer count and the think content
            // area together.
            if ((chatItem as ChatAdapter).showShare) {
                binding.contentBinding.tvWebRefer.isVisible = true
                binding.contentBinding.thinkContentArea.isVisible = true
            } else {
                binding.contentBinding.tvWebRefer.isVisible = false
                binding.contentBinding.thinkContentArea.isVisible = false
            }

            // These three stay hidden on share rows whatever the flags, and like the views above
            // they are set on every bind.
            binding.contentBinding.tvThinkLoadingArea.isVisible = false
            binding.contentBinding.thinkLine.isVisible = false
            binding.contentBinding.tvThinkState.isVisible = false
        }
    }

    /**
     * Chooses line height and text size for the given text view; types 0, 2, 3 and 4 always get 22
     * line height and 16 text, so only type 1 reaches the isDeletable branch.
     */
    override fun styleText(textView: AppCompatTextView) {
        if (viewType == 0) {
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        } else if (viewType == 2) {
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        } else if (viewType == 3) {
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        } else if (viewType == 4) {
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        } else if (isDeletable()) {
            // Type 1 worked through: animateItems and allowPayloads both true give 20 line height
            // with 14 text; animateItems true with allowPayloads false keeps 20 but drops the text
            // to 11.
            if (isEditable()) {
                textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
                textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  14f)
            } else {
                textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
                textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  11f)
            }
        } else {
            // Type 1 with animateItems false uses the same 22 and 16 as every other type.
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        }
    }
}
