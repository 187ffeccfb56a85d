/*
 * Binds an agent reply row in the chat list on top of ChatAnswerHolder. The init block hands the
 * binding's views to the base class so its shared bind logic drives them. Each override calls its
 * super method first and then adjusts text sizes, visibility and the agent icon, so the choices
 * made here win over the base binding.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel

class AgentChatViewHolder(
    val host: ChatListAdapter,
    val binding: AgentSessionLeftItemBinding,
    eventFlow: EventChannel,
) : ChatAnswerHolder(eventFlow, binding.root) {

    /**
     * Runs once per holder, before any bind, so these base fields must be set here for the
     * inherited bind methods to reach their views.
     */
    init {
        loadingIcon = binding.ivSelector
        iconImage = binding.ivIcon
        loadingAnimation = binding.loadingView
        contentBox = binding.contentBox
        referenceRow = binding.tvWebRefer
        thinkRow = binding.thinkArea
        thinkingTimeText = binding.tvThinkTime
        expandArrow = binding.ivThinkShowState
        thinkToggleRow = binding.thinkContentArea
        thinkText = binding.tvThinkContent
        shareFoldIcon = binding.ivShareFold
    }

    override fun onBindBase(message: ChatContent, position: Int) {
        super.onBindBase(message, position)
        binding.tvThinkContent.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
        binding.tvThinkContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }

    override fun onBindExtras(message: ChatContent, position: Int, isSelected: Boolean) {
        super.onBindExtras(message, position, isSelected)
        // These assignments come after super so they override the base visibility; only the web
        // reference row and the think content row follow host.showHeader.
        binding.ivSelector.visibility = View.GONE
        binding.ivModuleIcon.visibility = View.VISIBLE
        binding.contentBox.visibility = View.VISIBLE
        binding.tvWebRefer.visibility = if (host.showHeader) View.VISIBLE else View.GONE
        binding.thinkContentArea.visibility = if (host.showHeader) View.VISIBLE else View.GONE
        binding.tvThinkLoadingArea.visibility = View.GONE
        binding.ivShareFold.visibility = View.GONE
        binding.thinkLine.visibility = View.GONE
        binding.ivThinkShowState.visibility = View.GONE

        binding.ivModuleIcon.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(0f)
            .build()
        val agentDetail = message.agentDetail
        if (agentDetail != null) {
            // Loads the icon as a 30x30 dp bitmap rounded with a 15 dp radius, half the side, so
            // the corners meet as a circle; without agentDetail no load starts.
            Glide.with(itemView.context)
                .asBitmap()
                .load(agentDetail.icon)
                .override(30.dp, 30.dp)
                .transform(RoundedCenterCrop(CoroutineLauncher.dp(15f)))
                .into(SwitchingImageTarget(2, this))
        }
    }

    override fun applyTextStyle(view: AppCompatTextView) {
        view.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

}
