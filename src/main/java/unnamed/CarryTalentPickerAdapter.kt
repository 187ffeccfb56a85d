/*
 * Fills the talent picker list: two fixed rows (a create entry and a "no talent" entry) come
 * first, then one card for each entry of VideoScriptViewModel.recentTalents(), with adapter
 * positions offset by two. Each card gets an avatar, a status overlay chosen from the talent's
 * state, and a selection highlight read from the presenter's scriptViewModel. Every tap is handed
 * back to the presenter, and the create, "no talent" and selectable-talent taps first close any
 * bottom sheet through dismissTalentSheet. The item count and each bind read recentTalents()
 * again, so the rows follow that list as it stands at that moment.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R

/**
 * 数字人列表适配器
 * 0 = 创建, 1 = 不使用(默认), 2+ = 自定义数字人
 */
class CarryTalentPickerAdapter(
    private val presenter: CarryVideoProductPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Two fixed rows plus the recent talents; with 3 talents this gives 5 items, and positions 2
     * to 4 map to talent indices 0 to 2.
     */
    override fun getItemCount() = 2 + VideoScriptViewModel.recentTalents().size

    /**
     * The two fixed rows use their position as view type, and every talent card shares type 2, so
     * all talent cards can reuse each other's holders.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        1 -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> BindingViewHolder(ItemCarryTalentCreateBinding.inflate(inflater, parent, false))
            1 -> CarryRecordViewHolder(ItemCarryTalentNoneBinding.inflate(inflater, parent, false))
            else -> CarryTalentViewHolder(ItemCarryTalentBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BindingViewHolder<*> -> {
                // The sheet is dismissed before the creation flow starts, so that flow does not
                // open behind the picker.
                holder.itemView.setDebouncedClickListener {
                    presenter.dismissTalentSheet()
                    presenter.onCreateAiTalentClicked()
                }
            }

            is CarryRecordViewHolder -> {
                // The "no talent" row is highlighted only while the view model's useDefaultTalent
                // flag is set.
                holder.binding.contentBox.isSelected = presenter.scriptViewModel.useDefaultTalent
                holder.itemView.setDebouncedClickListener {
                    presenter.dismissTalentSheet()
                    presenter.clearTalentSelection()
                }
            }

            is CarryTalentViewHolder -> {
                val binding = holder.binding
                // Subtracts the same two fixed rows that getItemCount adds, so position 2 reads
                // the first recent talent.
                val talent = VideoScriptViewModel.recentTalents()[position - 2]

                binding.tvName.text = talent.talentName

                // A blank resolved URL counts the same as no URL, so the card falls back to the
                // default drawable.
                val avatarUrl = TalentImageUrls.resolve(talent.photoUrl, talent.photoThumbUrl)
                    .takeIf { it.isNotBlank() }
                // Padding and scale type are set on every bind because holders are reused, so a
                // card that once showed the inset placeholder loses the inset when it later gets a
                // real photo.
                val placeholderPaddingPx = if (avatarUrl == null) {
                    presenter.context.resources.getDimensionPixelSize(R.dimen.dp_10)
                } else 0
                binding.ivAvatar.setPadding(
                    placeholderPaddingPx,
                    placeholderPaddingPx,
                    placeholderPaddingPx,
                    placeholderPaddingPx
                )
                binding.ivAvatar.scaleType =
                    if (avatarUrl == null) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                if (avatarUrl == null) {
                    // Clearing Glide cancels a load still pending from the talent this reused view
                    // showed before, so a late image cannot replace the default drawable.
                    Glide.with(binding.ivAvatar).clear(binding.ivAvatar)
                    binding.ivAvatar.setImageResource(R.drawable.ic_ai_talent_default)
                } else {
                    Glide.with(binding.ivAvatar)
                        .load(avatarUrl)
                        .placeholder(R.drawable.ic_ai_talent_default)
                        .into(binding.ivAvatar)
                }

                when {
                    talent.isGenerating() || talent.isWaiting() -> {
                        binding.statusOverlay.visibility = View.VISIBLE
                        binding.ivStatusRetry.visibility = View.GONE
                        binding.ivStatusLoading.visibility = View.VISIBLE
                        binding.tvStatus.visibility = View.VISIBLE
                        binding.tvStatus.setText(R.string.str_ai_talent_card_generating)
                        // A new rotation starts only when none is attached, so rebinding a
                        // generating card does not restart its spin; each turn takes 800 ms,
                        // repeats forever and runs at a steady speed around the icon's centre.
                        if (binding.ivStatusLoading.animation == null) {
                            val anim = RotateAnimation(
                                0f, 360f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                            ).apply {
                                duration = 800
                                repeatCount = Animation.INFINITE
                                interpolator = LinearInterpolator()
                            }
                            binding.ivStatusLoading.startAnimation(anim)
                        }
                    }

                    // Failed and cancelled cards look the same and differ only in their status
                    // text; both stop any spin left from an earlier bind.
                    talent.isFailed() -> {
                        binding.ivStatusLoading.clearAnimation()
                        binding.statusOverlay.visibility = View.VISIBLE
                        binding.ivStatusLoading.visibility = View.GONE
                        binding.ivStatusRetry.visibility = View.VISIBLE
                        binding.tvStatus.visibility = View.VISIBLE
                        binding.tvStatus.setText(R.string.str_ai_talent_card_failed)
                    }

                    talent.isCancelled() -> {
                        binding.ivStatusLoading.clearAnimation()
                        binding.statusOverlay.visibility = View.VISIBLE
                        binding.ivStatusLoading.visibility = View.GONE
                        binding.ivStatusRetry.visibility = View.VISIBLE
                        binding.tvStatus.visibility = View.VISIBLE
                        binding.tvStatus.setText(R.string.str_ai_talent_manage_cancelled_title)
                    }
                    else -> {
                        // A ready card hides the whole overlay and stops any rotation carried over
                        // from a recycled holder.
                        binding.ivStatusLoading.clearAnimation()
                        binding.statusOverlay.visibility = View.GONE
                        binding.ivStatusLoading.visibility = View.GONE
                        binding.ivStatusRetry.visibility = View.GONE
                        binding.tvStatus.visibility = View.GONE
                    }
                }

                binding.contentBox.isSelected =
                    talent.isSelectable() &&
                        !presenter.scriptViewModel.useDefaultTalent &&
                        presenter.scriptViewModel.selectedTalent?.id == talent.id

                // The retry listener is set on every card, but the icon is visible only for failed
                // or cancelled talents.
                binding.ivStatusRetry.setDebouncedClickListener {
                    presenter.retryAiTalent(talent)
                }

                binding.root.setDebouncedClickListener {
                    if (talent.isSelectable()) {
                        // 可选数字人直接选中并关闭 BottomSheet。
                        presenter.dismissTalentSheet()
                        presenter.onTalentSelected(talent)
                    } else {
                        // 生成中/失败/已取消数字人交给列表管理弹窗处理。
                        presenter.onManageTalentsClicked()
                    }
                }
            }
        }
    }

    /**
     * Stops the endless rotation when a card leaves the screen, so a recycled holder does not keep
     * animating.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CarryTalentViewHolder) {
            holder.binding.ivStatusLoading.clearAnimation()
        }
        super.onViewRecycled(holder)
    }

}

/**
 * A tap on a talent card closes the bottom sheet the list may sit in (any sheet the page shows);
 * with the list inline on the page there is none and nothing changes.
 */
private fun CarryVideoProductPresenter.dismissTalentSheet() {
    // dismissAllowingStateLoss lets the sheet close even after the fragment manager has saved its
    // state, where a plain dismiss would throw.
    fragment.childFragmentManager.fragments
        .filterIsInstance<com.google.android.material.bottomsheet.BottomSheetDialogFragment>()
        .forEach { it.dismissAllowingStateLoss() }
}
