package unnamed

import android.view.View

/**
 * 对话列表ViewHolder
 */
class ChatItemHolder(viewBinding: ItemLayoutBinding,eventFlow: EventChannel) : ChatAnswerHolder(eventFlow,viewBinding.root) {

    /**
     * Copies each view of this layout into the ChatAnswerHolder fields, so the inherited binding
     * code works on these views.
     */
    init {
        super.answerRoot = viewBinding.answerRoot
        super.contentRoot = viewBinding.contentRoot
        super.contentBox = viewBinding.contentBox
        super.iconImage = viewBinding.iconImage
        super.loadingAnimation = viewBinding.loadingAnimation
        super.referenceRow = viewBinding.referenceRow
        super.thinkRow = viewBinding.thinkRow
        super.expandRow = viewBinding.expandRow
        super.thinkingTimeText = viewBinding.thinkingTimeText
        super.expandArrow = viewBinding.expandArrow
        super.thinkToggleRow = viewBinding.thinkToggleRow
        super.thinkText = viewBinding.thinkText
        super.thinkSection = viewBinding.thinkSection
        super.expandClickIcon = viewBinding.expandClickIcon
        super.loadingIcon = viewBinding.loadingIcon
        super.thinkDivider = viewBinding.thinkDivider
        super.voteAnimation = viewBinding.voteAnimation
        super.voteButton = viewBinding.voteButton
        super.statusText = viewBinding.statusText
    }

    override fun onBindExtras(chatEntity: ChatContent, position: Int,hideEdit: Boolean) {
        super.onBindExtras(chatEntity, position, hideEdit)
        // Runs after the base bind, so the icon stays hidden even if the base code made it
        // visible. The safe call covers an unset iconImage.
        iconImage?.visibility = View.GONE
    }
}
