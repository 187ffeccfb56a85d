/*
 * Adapts an ItemLayoutBinding to ChatAnswerHolder by copying each view of the binding into the
 * base class's view fields, so the base class's binding logic runs on this layout. The root is
 * cast to LpConstrainLayout and passed up with the event channel. After the shared extras are
 * bound, it hides the icon, so the icon stays hidden after every extras bind.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.widget.LpConstrainLayout

/**
 * 对话列表ViewHolder
 */
class ChatItemHolder(viewBinding: ItemLayoutBinding,eventFlow: EventChannel) : ChatAnswerHolder(eventFlow,viewBinding.root as LpConstrainLayout) {

    /**
     * These assignments run in init, after the superclass constructor has finished, so anything
     * the base constructor does happens before these fields are set.
     */
    init {
        super.answerRoot = viewBinding.answerRoot
        super.contentRoot = viewBinding.contentRoot
        super.contentBox = viewBinding.contentBox as LinearLayoutCompat
        super.iconImage = viewBinding.iconImage as ImageView
        super.loadingAnimation = viewBinding.loadingAnimation as LottieAnimationView
        super.referenceRow = viewBinding.referenceRow as TextView
        super.thinkRow = viewBinding.thinkRow
        super.expandRow = viewBinding.expandRow
        super.thinkingTimeText = viewBinding.thinkingTimeText as TextView
        super.expandArrow = viewBinding.expandArrow as ImageView
        super.thinkToggleRow = viewBinding.thinkToggleRow
        super.thinkText = viewBinding.thinkText as TextView
        super.thinkSection = viewBinding.thinkSection
        super.expandClickIcon = viewBinding.expandClickIcon as ImageView
        super.loadingIcon = viewBinding.loadingIcon as ImageView
        super.thinkDivider = viewBinding.thinkDivider
        super.voteAnimation = viewBinding.voteAnimation as LottieAnimationView
        super.voteButton = viewBinding.voteButton
        super.statusText = viewBinding.statusText as TextView
    }

    override fun onBindExtras(chatEntity: ChatContent, position: Int,hideEdit: Boolean) {
        // The base binding runs first, so hiding the icon wins over any visibility the base sets
        // for it.
        super.onBindExtras(chatEntity, position, hideEdit)
        iconImage?.visibility = View.GONE
    }
}
