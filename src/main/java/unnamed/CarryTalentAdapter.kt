/*
 * Binds each entry of the activity's items list to a talent card row, reading that list on every
 * bind and count so the adapter mirrors it. onBindViewHolder looks up the bean by position and
 * hands it to CardItemHolder.bind. bind sets selection, name, default badge and photo, then picks
 * one status overlay and one primary action from the bean's state checks. Clicks go back to the
 * activity through TalentCardClickListener instances built from the bean and an action code.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean

internal class CarryTalentAdapter(
    private val talentViewModel: CarryTalentManageActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is only one view type, so every row is a CardItemHolder. attachToParent is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemCarryTalentManageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CardItemHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This cast holds as long as onCreateViewHolder creates only CardItemHolder instances.
        val cardItemHolder = holder as CardItemHolder
        val data = talentViewModel.items[position]
        cardItemHolder.bind(data)
    }

    /**
     * Counts the same list that onBindViewHolder indexes, so a bound position stays in range only
     * while that list matches what the adapter was last told.
     */
    override fun getItemCount(): Int = talentViewModel.items.size

    private inner class CardItemHolder(
        private val binding: ItemCarryTalentManageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            data: CarryVideoTalentBean
        ) = with(binding) {
            // Selection comes from the view model's isCarried check rather than from the bean, so
            // it reflects that view model's state at bind time.
            binding.root.isSelected = talentViewModel.viewModel.isCarried(data)
            tvName.text  = data.talentName
            // The badge needs both isDefault and isSuccess, so a default talent that is still
            // generating or has failed shows no badge.
            tvDefault.visibility = if (data.isDefault && data.isSuccess()) View.VISIBLE else View.GONE
            Glide.with(itemView).load(TalentImageUrls.resolve(data.photoUrl, data.photoThumbUrl))
                .placeholder(R.drawable.carry_talent_placeholder)
                .error(R.drawable.carry_talent_placeholder)
                .into(ivPhoto)

            // The checks run in order and the first match wins, so a bean matching several states
            // shows only the earliest one. Every branch sets the overlay's visibility because rows
            // are recycled and would otherwise keep the previous bean's overlay.
            if (data.isGenerating()) {
                statusOverlay.setVisibility(View.VISIBLE)
                tvStatus.setText(R.string.str_ai_talent_generating)
                tvStatusHint.setVisibility(View.VISIBLE)
                tvStatusHint.setText(R.string.str_ai_talent_manage_generating_hint)
            } else if (data.isWaiting()) {
                statusOverlay.setVisibility(View.VISIBLE)
                tvStatus.setText(R.string.str_ai_talent_waiting)
                tvStatusHint.setVisibility(View.VISIBLE)
                tvStatusHint.setText(R.string.str_ai_talent_manage_waiting_hint)
            } else if (data.isFailed()) {
                statusOverlay.setVisibility(View.VISIBLE)
                tvStatus.setText(R.string.str_ai_talent_manage_failed_title)
                tvStatusHint.setVisibility(View.VISIBLE)
                // A null or non-numeric genCode falls back to code 0 before the message lookup.
                val raw = SlidesExportManager.getErrorMessage(data.genCode?.toIntOrNull() ?: 0, BizType.IMAGE)
                // A 40-character message is cut to its first 36 characters plus an ellipsis, 37 in
                // all. A message of exactly 36 characters is kept whole.
                val short = if (raw.length > 36) {
                    raw.take(36) + "…"
                } else {
                    raw
                }
                tvStatusHint.setText(
                    talentViewModel.activity.getString(
                        R.string.str_ai_talent_manage_failed_reason,
                        short
                    )
                )
            } else if (data.isCancelled()) {
                statusOverlay.setVisibility(View.VISIBLE)
                tvStatus.setText(R.string.str_ai_talent_manage_cancelled_title)
                tvStatusHint.setVisibility(View.VISIBLE)
                tvStatusHint.setText(R.string.str_ai_talent_manage_cancelled_hint)
            } else {
                statusOverlay.setVisibility(View.GONE)
            }

            // The whole card gets a listener in every state.
            val listener = TalentCardClickListener(data, talentViewModel)
            root.setDebouncedClickListener(listener)

            // Uses the same state order as the overlay chain above to decide what the rename slot
            // shows and does.
            if (data.isGenerating()) {
                // INVISIBLE keeps the slot's space so the card layout does not shift. The listener
                // is cleared so a recycled row cannot fire its previous action.
                llRename.setVisibility(View.INVISIBLE)
                divider.setVisibility(View.INVISIBLE)
                llRename.setOnClickListener(null)
            } else if (data.isWaiting()) {
                llRename.setVisibility(View.VISIBLE)
                divider.setVisibility(View.VISIBLE)
                ivPrimaryAction.setImageResource(R.drawable.ic_carry_talent_cancel)
                tvRename.setText(R.string.str_carry_cancel_queue)
                // 0: 取消排队
                val cancelListener =  TalentCardClickListener(
                    talentViewModel, data, 0
                )
                llRename.setDebouncedClickListener(cancelListener)
            } else if (data.isFailed() || data.isCancelled()) {
                llRename.setVisibility(View.VISIBLE)
                divider.setVisibility(View.VISIBLE)
                ivPrimaryAction.setImageResource(R.drawable.ic_carry_talent_retry)
                tvRename.setText(R.string.str_ai_talent_retry)
                // 1: 重试
                val retryListener = TalentCardClickListener(
                    talentViewModel,
                    data,
                    1
                )
                llRename.setDebouncedClickListener(retryListener)
            } else {
                llRename.setVisibility(View.VISIBLE)
                divider.setVisibility(View.VISIBLE)
                ivPrimaryAction.setImageResource(R.drawable.ic_carry_talent_edit)
                tvRename.setText(R.string.str_carry_talent_rename)
                // 2: 重命名
                val renameListener =  TalentCardClickListener(
                    talentViewModel,
                    data,
                    2
                )
                llRename.setDebouncedClickListener(renameListener)
            }

            // 4: 删除
            val deleteListener = TalentCardClickListener(
                talentViewModel,
                data,
                4
            )
            // Delete is wired in every state, including while generating.
            llDelete.setDebouncedClickListener(deleteListener)
        }
    }
}
