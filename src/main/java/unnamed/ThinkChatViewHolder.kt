package unnamed

import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R

/**
 * Each constructor fixes viewType to one adapter class: 0 ItemAdapter, 1 MessageAdapter, 2
 * MixedItemAdapter, 3 ChatAdapter, 4 ShareListAdapter. Every cast of chatItem and binding below
 * relies on this pairing, so a new constructor needs a new viewType and a branch in each override.
 */
class ThinkChatViewHolder : ChatContentViewHolder {
    val viewType : Int
    val chatItem : BaseAdapter2
    val binding : ViewBinding
    /**
     * Types 0 and 1 wire the full set of views, including loading, vote, voice and progress
     * controls.
     */
    constructor(imp: ItemAdapter, viewBinding: FragmentSubscribePlanBinding) : super(viewBinding.root) {
        viewType = 0
        chatItem = imp
        binding = viewBinding

        lpContainer = viewBinding.lpContainer
        shareButton = viewBinding.shareBox
        contentCard = viewBinding.contentBox
        
        logoName = viewBinding.tvModuleName
        logoImage = viewBinding.ivModuleIcon
        processingImage = viewBinding.loadingAnimation
        documentCount = viewBinding.tvWebRefer
        imageLayout = viewBinding.sourceLayout
        toggleThinking = viewBinding.tvThinkLoadingArea
        labelThinking = viewBinding.tvThinkState
        thinkSwitch = viewBinding.expandArrow
        thinkCard = viewBinding.thinkContentArea
        contentRender = viewBinding.contentText
        progressRateGroup = viewBinding.progressPanel
        anchorsButton = viewBinding.actionPanel
        progressView = viewBinding.indicatorView
        progressRate = viewBinding.score
        progressRateButton = viewBinding.actionButton
        dividerView = viewBinding.bottomDivider

        voiceButton = viewBinding.voiceIcon
        imageButton = viewBinding.imageButton
        thumbButton = viewBinding.voteAnimation
        actionGroup = viewBinding.voteButton
        actionText = viewBinding.statusText
        voiceGroup = viewBinding.voiceStatus
    }
    /**
     * Types 2 and 3 wire the bubble selector and fold icon but not processingImage,
     * toggleThinking, the progress controls or the vote and voice views.
     */
    constructor(imp: MixedItemAdapter, viewBinding: FragmentSubscribePlanBinding) : super(viewBinding.root) {
        viewType = 2
        chatItem = imp
        binding = viewBinding

        lpContainer = viewBinding.lpContainer
        shareButton = viewBinding.shareBox
        contentCard = viewBinding.contentBox
        
        logoName = viewBinding.tvModuleName
        logoImage = viewBinding.ivModuleIcon
        imageLayout = viewBinding.sourceLayout
        labelThinking = viewBinding.tvThinkState
        thinkSwitch = viewBinding.expandArrow
        thinkCard = viewBinding.thinkContentArea
        contentRender = viewBinding.contentText
        bubbleSelector = viewBinding.ivSelector
        bubbleCollapse = viewBinding.ivShareFold
    }
    constructor(imp: MessageAdapter, viewBinding: FragmentSubscribePlanBinding) : super(viewBinding.root) {
        viewType = 1
        chatItem = imp
        binding = viewBinding

        lpContainer = viewBinding.lpContainer
        shareButton = viewBinding.shareBox
        contentCard = viewBinding.contentBox
        
        logoName = viewBinding.tvModuleName
        logoImage = viewBinding.ivModuleIcon
        processingImage = viewBinding.loadingAnimation
        documentCount = viewBinding.tvWebRefer
        imageLayout = viewBinding.sourceLayout
        toggleThinking = viewBinding.tvThinkLoadingArea
        labelThinking = viewBinding.tvThinkState
        thinkSwitch = viewBinding.expandArrow
        thinkCard = viewBinding.thinkContentArea
        contentRender = viewBinding.contentText
        progressRateGroup = viewBinding.progressPanel
        anchorsButton = viewBinding.actionPanel
        progressView = viewBinding.indicatorView
        progressRate = viewBinding.score
        progressRateButton = viewBinding.actionButton
        dividerView = viewBinding.bottomDivider

        voiceButton = viewBinding.voiceIcon
        imageButton = viewBinding.imageButton
        thumbButton = viewBinding.voteAnimation
        actionGroup = viewBinding.voteButton
        actionText = viewBinding.statusText
        voiceGroup = viewBinding.voiceStatus
    }
    constructor(imp: ChatAdapter, viewBinding: FragmentSubscribePlanBinding) : super(viewBinding.root) {
        viewType = 3
        chatItem = imp
        binding = viewBinding

        lpContainer = viewBinding.lpContainer
        shareButton = viewBinding.shareBox
        contentCard = viewBinding.contentBox
        
        logoName = viewBinding.tvModuleName
        logoImage = viewBinding.ivModuleIcon
        imageLayout = viewBinding.sourceLayout
        labelThinking = viewBinding.tvThinkState
        thinkSwitch = viewBinding.expandArrow
        thinkCard = viewBinding.thinkContentArea
        contentRender = viewBinding.contentText
        bubbleSelector = viewBinding.ivSelector
        bubbleCollapse = viewBinding.ivShareFold
    }

    /**
     * Every view except lpContainer lives under contentBinding, so the type 4 branches below go
     * through contentBinding, not the root binding.
     */
    constructor(imp: ShareListAdapter, viewBinding: BannerBinding) : super(viewBinding.root) {
        viewType = 4
        chatItem = imp
        binding = viewBinding

        lpContainer = viewBinding.lpContainer
        shareButton = viewBinding.contentBinding.shareBox
        contentCard = viewBinding.contentBinding.contentBox

        logoName = viewBinding.contentBinding.tvModuleName
        logoImage = viewBinding.contentBinding.ivModuleIcon
        labelThinking = viewBinding.contentBinding.tvThinkState
        documentCount = viewBinding.contentBinding.tvWebRefer
        imageLayout = viewBinding.contentBinding.sourceLayout
        thinkSwitch = viewBinding.contentBinding.expandArrow
        thinkCard = viewBinding.contentBinding.thinkContentArea
        contentRender = viewBinding.contentBinding.contentText
        bubbleSelector = viewBinding.contentBinding.ivSelector
        progressRate = viewBinding.contentBinding.score
    }

    override val isSelectable: Boolean
        get() = throw NullPointerException()

    /**
     * Only types 0 and 1 ask their adapter, and every other type is never deletable.
     */
    override val isDeletable: Boolean
        get() = when (viewType) {
            0 -> (chatItem as ItemAdapter).deletable
            1 -> (chatItem as MessageAdapter).deletable
            else -> false
        }
    /**
     * Type 0 is always editable, type 1 asks its adapter, and the rest never are.
     */
    override val isEditable: Boolean
        get() = when (viewType) {
            0 -> true
            1 -> (chatItem as MessageAdapter).editable
            else -> false
        }
    override val getExtraInfo: GestureListener
        get() = when (viewType) {
            0 -> (chatItem as ItemAdapter).listener
            1 -> (chatItem as MessageAdapter).listener
            2 -> (chatItem as MixedItemAdapter).listener
            3 -> (chatItem as ChatAdapter).listener
            else -> (chatItem as ShareListAdapter).listener
        }
    
    /**
     * Each branch calls super first and then sets sizes, margins and paddings, so these values
     * replace whatever super.bindHeader applied.
     */
    override fun bindHeader(chatContent : ChatMessage2, position: Int) {
        if (viewType == 0) {
            super.bindHeader(chatContent, position)
            val binding = binding as FragmentSubscribePlanBinding

            // The cast assumes lpContainer sits in a parent that gives MarginLayoutParams, or it
            // throws.
            binding.lpContainer.layoutParams = (binding.lpContainer.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(12)
                marginEnd = dp2px(12)
            }
            val paddingHorizontal = dp2px(10)
            val paddingVertical = dp2px(5)
            binding.score.setPadding( paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            binding.thinkLine.isVisible = false
            binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 18f)
            binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 2) {
            super.bindHeader(chatContent, position)
            val binding = binding as FragmentSubscribePlanBinding

            binding.lpContainer.layoutParams = (binding.lpContainer.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(9)
                marginEnd = dp2px(16)
            }
            binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 3) {
            super.bindHeader(chatContent, position)
            val binding = binding as FragmentSubscribePlanBinding

            binding.lpContainer.layoutParams = (binding.lpContainer.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(9)
                marginEnd = dp2px(16)
            }
            binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else if (viewType == 1) {
            super.bindHeader(chatContent, position)
            // deletable and editable are read on every bind, so the same holder can move between
            // these layouts.
            val isDeletable = (chatItem as MessageAdapter).deletable
            // Both branches set the same margins, thinkLine visibility, loading-area height, score
            // padding and text sizes, so a rebind never keeps values from the other branch.
            if (isDeletable) {
                val binding = binding as FragmentSubscribePlanBinding

                binding.shareBox.layoutParams = (binding.shareBox.layoutParams as ViewGroup.MarginLayoutParams).apply{
                    marginStart = dp2px(5)
                    marginEnd = dp2px(5)
                }
                binding.thinkLine.isVisible = false
                binding.tvThinkLoadingArea.layoutParams = binding.tvThinkLoadingArea.layoutParams.apply{
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                val isEditable = (chatItem as MessageAdapter).editable
                // Editable rows use sizes one step above non-editable rows, for example 13 against
                // 11 for the labels and 12 against 10 for the content.
                if (isEditable) {
                    binding.score.setPadding( dp2px(8), dp2px(5), dp2px(8), dp2px(5))
                    binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 16.5f)
                    binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                } else {
                    binding.score.setPadding( dp2px(6), dp2px(3), dp2px(6), dp2px(3))
                    binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                }
            } else {
                val binding = binding as FragmentSubscribePlanBinding

                binding.shareBox.layoutParams = (binding.shareBox.layoutParams as ViewGroup.MarginLayoutParams).apply{
                    marginStart = dp2px(15)
                    marginEnd = dp2px(15)
                }
                // Non-deletable rows show thinkLine and pin the loading area to a fixed 30dp
                // height. The deletable branch hides the line and lets that height wrap.
                binding.thinkLine.isVisible = true
                binding.tvThinkLoadingArea.layoutParams = binding.tvThinkLoadingArea.layoutParams.apply{
                    height = dp2px(30)
                }

                val paddingHorizontal = dp2px(8)
                val paddingVertical = dp2px(5)
                binding.score.setPadding( paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                binding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.tvWebRefer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tvThinkState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                binding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        } else { // ShareListAdapter
            super.bindHeader(chatContent, position)
            val binding = binding as BannerBinding

            binding.lpContainer.layoutParams = (binding.lpContainer.layoutParams as ViewGroup.MarginLayoutParams).apply{
                marginStart = dp2px(16)
                marginEnd = dp2px(16)
            }
            binding.contentBinding.score.setPadding( dp2px(10), dp2px(5), dp2px(10), dp2px(5))
            binding.contentBinding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            binding.contentBinding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            binding.contentBinding.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    /**
     * super.bindContent runs first, so the visibility and line settings below override what it
     * set.
     */
    override fun bindContent(chatContent : ChatMessage2, position: Int, forceUpdate: Boolean) {
        if (viewType == 0) {
            super.bindContent(chatContent, position, forceUpdate)

            logoImage?.isVisible = false
            logoName?.isVisible = false
        } else if (viewType == 2) {
            super.bindContent(chatContent, position, forceUpdate)

            // autoSave picks between the expanded and collapsed bubble. Each branch sets the icon,
            // the line limits, the ellipsis and the card height, so a recycled view does not keep
            // the other state.
            if (chatContent.autoSave) {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_up)
                // setLines(2) in the collapsed branch sets both min and max to 2. Expanding must
                // reset both: max to Integer.MAX_VALUE and min to 1.
                contentRender?.setMaxLines(Integer.MAX_VALUE)
                contentRender?.setMinLines( 1)
                contentRender?.ellipsize =  null
                contentCard?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            } else {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_down)
                // Collapsed shows two lines with a trailing ellipsis inside a card 50dp high.
                contentRender?.setLines( 2)
                contentRender?.ellipsize =  TextUtils.TruncateAt.END
                contentCard?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = dp2px(50)
                    }
                }
            }
            val binding = binding as FragmentSubscribePlanBinding
        
            // The whole visibility set is reapplied on each bind: header, selector and content are
            // shown, and the loading area, divider, references, state label and score are hidden.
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
            super.bindContent(chatContent, position, forceUpdate)

            // Same expand and collapse rules as type 2.
            if (chatContent.autoSave) {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_up)
                contentRender?.setMaxLines(Integer.MAX_VALUE)
                contentRender?.setMinLines( 1)
                contentRender?.ellipsize =  null
                contentCard?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            } else {
                bubbleCollapse?.setImageResource(R.drawable.ic_arrow_down)
                contentRender?.setLines( 2)
                contentRender?.ellipsize =  TextUtils.TruncateAt.END
                contentCard?.let {
                    it.layoutParams = it.layoutParams.apply{
                        height = dp2px(50)
                    }
                }
            }
            val binding = binding as FragmentSubscribePlanBinding
        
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
            super.bindContent(chatContent, position, forceUpdate)
        } else { // ShareListAdapter
            super.bindContent(chatContent, position, forceUpdate)
            val binding = binding as BannerBinding

            // A blank title, meaning empty or whitespace only, hides tvEvaluation. Its old text is
            // not cleared.
            if (chatContent.infoTitle.isBlank()) {
                binding.tvEvaluation.isVisible = false
            } else {
                binding.tvEvaluation.isVisible = true
                binding.tvEvaluation.text = chatContent.infoTitle
            }
            // The seal shows only when infoCount is exactly 1. Both 0 and values above 1 hide it.
            binding.recommendSeal.isVisible = chatContent.infoCount == 1
            binding.contentBinding.tvModuleName.isVisible = true
            binding.contentBinding.ivModuleIcon.isVisible = true            
            binding.contentBinding.contentBox.isVisible = true
            // showShare toggles the reference count and the think content area together.
            if ((chatItem as ShareListAdapter).showShare) {
                binding.contentBinding.tvWebRefer.isVisible = true
                binding.contentBinding.thinkContentArea.isVisible = true
            } else {
                binding.contentBinding.tvWebRefer.isVisible = false
                binding.contentBinding.thinkContentArea.isVisible = false
            }

            binding.contentBinding.tvThinkLoadingArea.isVisible = false
            binding.contentBinding.thinkLine.isVisible = false
            binding.contentBinding.tvThinkState.isVisible = false
        }
    }

    /**
     * Types 0, 2, 3 and 4 all get 22dp line height with 16dp text. Only type 1 reaches the
     * isDeletable checks.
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
        } else if (isDeletable) {
            if (isEditable) {
                textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
                textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  14f)
            } else {
                textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
                textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  11f)
            }
        } else {
            // A non-deletable type 1 row falls back to the same 22dp and 16dp as the other types.
            textView.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP,  16f)
        }
    }
}
