/*
 * Backs an expandable history list in which each HistoryUiSession in items is a group row and its
 * rounds are the child rows. While a session's rounds are loading or have failed, the group
 * switches to a loading layout and exposes one placeholder child that shows a spinner or a retry
 * prompt. Group and child binders both draw model logos through fillModelIcons, which stores a
 * signature on the container so that unchanged rows are not re-inflated. Row, arrow and retry
 * clicks go to listener objects that receive the adapter, the session, its position and a code (1
 * row, 2 arrow, 0 retry), and mode decides whether the batch checkboxes show.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.R
import androidx.core.view.isVisible
import com.tools.pay.net.gone
import com.tools.pay.net.visible

class ModelHistoryAdapter(
    context: Context,
    val onHeaderLongListener: SessionActionLambda,
    val onHeaderListener: SessionActionLambda,
    val onHeaderItemListener: HistoryItemSelectHandler,
    val onLoadingRetryListener: SessionActionLambda,
) :
    BaseGroupAdapter(context) {

    /**
     * Read at bind time, so a change reaches rows only when they are rebound.
     */
    var mode: EditModel = EditModel.MODEL_NORMAL

    companion object {
        /**
         * Stands in for a missing channel id and for the not-best flag inside the icon signature.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Shows every valid icon in llContent and adds a PDF logo for PPT rows, rebuilding the row
         * only when the computed signature differs from the one stored on the view.
         */
        fun fillModelIcons(
            llContent: LinearLayout,
            modelIcons: List<HistoryModelIcon>,
            isPpt: Boolean
        ) {
            val validChannels = modelIcons.filter {
                AppUtils.isChannelValid(it)
            }
            val total = validChannels.size

            // Signature of the shown icons; the row is only rebuilt when it changes
            val sb = StringBuilder().apply {
                append(if (isPpt) "ppt" else "n")
                append('|').append(total)
                validChannels.forEach { icon ->
                    val isGreat = icon.isOptimum || total == 1
                    append('|')
                        .append(AppUtils.getCodeName(icon)).append('#')
                        .append(AppUtils.getChannelId(icon) ?: DEFAULT_VALUE)
                        .append('#')
                        .append(if (isGreat) 1 else DEFAULT_VALUE)
                }
            }.toString()

            // The tag is compared with equals, so a recycled view that already shows the same
            // icons returns here without inflating anything.
            if (llContent.getTag(R.id.tagModelIconsSignature) == sb) return
            llContent.setTag(R.id.tagModelIconsSignature, sb)

            // Inflating with attachToRoot true appends to the container, so old logos must be
            // removed first or they would pile up.
            llContent.removeAllViews()
            val channels = modelIcons.filter { AppUtils.isChannelValid(it) }
            val channelCount = channels.size

            channels.forEach { icon ->
                val binding =
                    ItemModelLogoBinding.inflate(
                        LayoutInflater.from(llContent.context),
                        llContent,
                        true
                    )
                // Uses the same best rule as the signature, so a cached row and a fresh build
                // agree.
                val greatState = icon.isOptimum || channelCount == 1
                // When the model name is blank, this id is set directly as the image resource.
                val channelId = AppUtils.getChannelId(icon) ?: R.drawable.icon_model_logo_default
                binding.ivGreatImg.apply {
                    isEnabled = greatState
                    val modelName = AppUtils.getCodeName(icon)
                    if (modelName.isNotBlank()) {
                        ModelIconLoader.loadIconWithCache(this, modelName, channelId, !greatState)
                    } else {
                        setImageResource(channelId)
                    }
                }
                // The best badge needs at least two icons, so a single icon is enabled but carries
                // no badge.
                binding.ivGreatFont.visibility =
                    if (greatState && channelCount > 1) View.VISIBLE else View.GONE
            }
            // The PDF logo is a fixed 18dp square added after the model logos.
            if (isPpt) {
                val pdfIcon = AppCompatImageView(llContent.context)
                pdfIcon.setImageResource(R.drawable.icon_pdf_logo_img)
                llContent.addView(
                    pdfIcon,
                    LinearLayout.LayoutParams(DisplayUtils.dp2px(18), DisplayUtils.dp2px(18))
                )
            }
        }

        /**
         * Code 1 gets the image label, code 2 the file label, and any other code an empty prefix.
         */
        fun getTypeLabel(fileType: Int) = when (fileType) {
            1 -> "[${getString3(R.string.str_img_info)}]"
            2 -> "[${getString3(R.string.str_file_info)}]"
            else -> ""
        }
    }

    fun isBatchEditMode() = mode === EditModel.MODEL_BATCH_EDIT

    val items: ArrayList<HistoryUiSession> = ArrayList()

    /**
     * Resets only the highlight flags on sessions and rounds and leaves the batch isChecked flags
     * alone; no rebind is requested here.
     */
    fun clearSelection() {
        for (i in items) {
            i.isSelected = false
            for (j in i.rounds) {
                j.isSelected = false
            }
        }
    }

    override fun getGroupCount() = items.size

    override fun getFooterLayoutRes() = -1
    override fun getHeaderLayoutRes() = R.layout.item_history_first_level_header_layout

    override fun getGroupId(groupPosition: Int) = groupPosition

    /**
     * Loading and failed sessions use the loading layout for the group row itself.
     */
    override fun getGroupLayoutRes(groupPosition: Int): Int =
        when (items[groupPosition].roundsLoadState) {
            LoadState4.LOADING, LoadState4.FAILED ->
                R.layout.item_history_loading_layout

            else ->
                R.layout.item_history_second_layout
        }

    /**
     * An expanded, loaded session with 3 rounds gives 3 children, but one with a single round
     * gives 0, since the group row already shows it; loading or failed gives 1 placeholder.
     */
    override fun getChildCount(groupPosition: Int): Int {
        val item = items[groupPosition]
        return if (!item.isExpand || item.isAiPpt) {
            0
        } else when (item.roundsLoadState) {
            LoadState4.LOADING, LoadState4.FAILED -> 1
            else ->
                if (item.rounds.size > 1) item.rounds.size
                else 0
        }
    }

    override fun onBindGroupViewHolder(holder: ChoiceItemViewHolder?, groupPosition: Int) {
        holder?.run {
            val binding = ItemHistoryFirstLevelLayoutBinding.bind(itemView)

            val data = items[groupPosition]
            val groupTitle = data.title

            // The date header appears on the first group and wherever diffTime changes, so
            // consecutive sessions with the same diffTime share one header.
            if (groupPosition == 0) {
                binding.tvHeaderTimeText.visible()
            } else {
                binding.tvHeaderTimeText.isVisible = data.diffTime != items[groupPosition - 1].diffTime
            }
            // 0, -1 and -2 map to today, yesterday and the day before; any other value shows the
            // formatted update date.
            binding.tvHeaderTimeText.text = when (data.diffTime) {
                0L -> getString3(R.string.string_today)
                -1L -> getString3(R.string.string_yesterday)
                -2L -> getString3(R.string.string_before_day)
                else -> formatDate(data.updateTime.toLocalDate())
            }

            // The prefix comes from the first round's fileType; a session with no rounds falls
            // back to 0 and gets no label.
            binding.tvHistoryTitleText.text =
                "${getTypeLabel(data.rounds.firstOrNull()?.fileType ?: 0)}${groupTitle.trim()}"

            binding.llHistory.apply {
                setOnLongClickListener(
                    LongClickHandler(
                        this@ModelHistoryAdapter,
                        data,
                        groupPosition,
                        1
                    )
                )
                setOnClickListener(
                    HistorySessionClickListener(
                        this@ModelHistoryAdapter,
                        data,
                        groupPosition,
                        1
                    )
                )
            }
            binding.ivArrow.apply {
                // The arrow appears only when currentRound is above 1.
                isVisible = !data.isAiPpt && data.currentRound > 1 // PPT mode group items don't have expand arrow
                setOnClickListener(
                    HistorySessionClickListener(
                        this@ModelHistoryAdapter,
                        data,
                        groupPosition,
                        2
                    )
                )
                // A collapsed group stays highlighted when any of its hidden rounds is selected;
                // an expanded group reflects only its own flag, because its children show their
                // own highlight.
                if (!data.isExpand) {
                    rotation = 0f; binding.llHistory.isSelected =
                    data.rounds.firstOrNull { it.isSelected } != null || data.isSelected
                } else {
                    rotation = 90f; binding.llHistory.isSelected = data.isSelected
                }
            }
            binding.ivChoiceHistory.apply {
                // In batch mode the checkbox mirrors isChecked; otherwise it is hidden and
                // cleared, so no stale state shows when the mode returns.
                if (isBatchEditMode()) {
                    visible(); isSelected = data.isChecked
                } else {
                    gone(); isSelected = false
                }
            }
            binding.tvModelTime.text = RequestParams.formatTimestamp(data.updateTime, "HH:mm:ss")
            fillModelIcons(binding.llModels, data.modelIcons, data.isAiPpt)
        }
    }

    override fun onViewRecycled(holder: ChoiceItemViewHolder) {
    }

    override fun onBindChildViewHolder(
        holder: ChoiceItemViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        holder?.run {
            val data = items[groupPosition]
            // The placeholder child bound here is the single child that getChildCount reports for
            // these states.
            if (data.roundsLoadState == LoadState4.LOADING ||
                data.roundsLoadState == LoadState4.FAILED
            ) {
                val binding = ItemLoadingChatBinding.bind(itemView)
                if (data.roundsLoadState == LoadState4.FAILED) {
                    // On failure the animation is stopped, and the status text becomes a retry
                    // button that sends code 0.
                    binding.lottieLoading.cancelAnimation()
                    binding.lottieLoading.gone()
                    binding.tvStatus.text = getString3(R.string.str_load_failed_retry)
                    binding.tvStatus.isClickable = true
                    binding.tvStatus.setOnClickListener(
                        HistorySessionClickListener(
                            this@ModelHistoryAdapter,
                            data,
                            groupPosition,
                            0
                        )
                    )
                } else {
                    binding.lottieLoading.visible()
                    // Checked first so that rebinding does not restart an animation already
                    // running.
                    if (!binding.lottieLoading.isAnimating)
                        binding.lottieLoading.playAnimation()
                    binding.tvStatus.text = getString3(R.string.str_loading)
                    binding.tvStatus.isClickable = false
                    // Clears a retry listener left over from an earlier failed bind of this view.
                    binding.tvStatus.setOnClickListener(null)
                }
                return
            }
            val binding = ItemHistoryTwoLevelLayoutBinding.bind(itemView)

            // childPosition indexes rounds directly, which holds because getChildCount returns
            // rounds.size for loaded sessions.
            val round = data.rounds[childPosition]
            if (isBatchEditMode()) {
                binding.ivChildChoiceHistory.visible(); binding.ivChildChoiceHistory.isSelected =
                round.isChecked
            } else {
                binding.ivChildChoiceHistory.gone(); binding.ivChildChoiceHistory.isSelected = false
            }
            binding.tvHistoryText.text = getTypeLabel(round.fileType) + round.text.trim()
            binding.root.isSelected = round.isSelected
            binding.tvChildModelTime.text = RequestParams.formatTimestamp(round.time, "MM-dd HH:mm:ss")
            // Child rows never add the PDF logo.
            fillModelIcons(binding.llChildModels, round.modelIcons, false)
        }
    }

    /**
     * Group rows report as not selectable, while child rows always do.
     */
    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return false
    }

    /**
     * Every child row is reported selectable, including the loading placeholder.
     */
    override fun isChildSelectable(groupPosition: Int): Boolean {
        return true
    }

    /** Rebinds the rows of the session at [position] in items; a position outside items does nothing. */
    fun refreshItem(position: Int) {
        if (position in items.indices) notifyGroupChanged(position)
    }

}
