package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.base.subscribe.helper.SubDiscountHelper
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.snackbar.Snackbar
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import java.math.BigDecimal

/**
 * One listener class serves many click sites: `action` picks the branch, and `owner` and `payload`
 * are cast to that branch's types, so a mismatched pair throws ClassCastException on click. Any
 * action other than 0 to 19 falls to the web-link branch.
 */
class ClickDispatcher(
    private val action: Int,
    private val owner: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> SubDiscountHelper.onPayClicked(
                owner as View, payload as SubDiscountHelper, view
            )
            1 -> Snackbar.a(owner as Snackbar, payload as View.OnClickListener, view)
            2 -> {
                val binding = owner as PhoneInputBinding
                val frag = payload as PlPhoneInputFrag
                // Any exception, such as requireContext on a detached fragment, is swallowed.
                try {
                    // The user proceeds only with the agreement box selected. Otherwise the
                    // agreement dialog is shown.
                    if (binding.agreeCheck.isSelected) {
                        frag.proceed()
                    } else {
                        val context = frag.requireContext()
                        val callback = PhoneInputCallback(frag, 1)
                        AgreementDialog(context, callback).show()
                    }
                } catch (e: Exception) {
                    // failures here are ignored
                }
            }
            3 -> {
                val adapter = owner as GalleryImageAdapter
                val media = payload as ImageMedia
                adapter.onImageClick?.invoke(media)
            }
            4 -> {
                val holder = owner as AiReplyViewHolder
                val item = payload as AiReply
                holder.onReplyClick(item)
            }
            5 -> {
                val fragment = owner as AiPptResultFragment
                val entity = payload as PptTaskEntity
                // Clicks are ignored while the view model reports a running task.
                if (!fragment.viewModel().isRunning()) {
                    val pointCost = entity.pointCost
                    // the task's own cost wins, then the configured default, then 5
                    val cost = if (pointCost > 0L) {
                        pointCost
                    } else {
                        val fallback = fragment.viewModel().pointConfig.defaultCost.value
                        (if ((fallback as Number).toLong() > 0L) fallback else null) as Long? ?: 5L
                    }
                    // Only a logged-in VIP sees the point dialog and returns here. Guests and
                    // non-VIP users fall through to the VIP page.
                    if (UserManager.isLoggedIn()) {
                        UserManager.currentUser()?.isVip
                        if (UserManager.currentUser()?.isVip == true) {
                            // A balance string that does not parse counts as zero. toLong drops
                            // any fraction, so "12.7" becomes 12.
                            val balance = PointStore.getInstance().pointBalance().toBigDecimalOrNull()
                                ?: BigDecimal.ZERO
                            val dialog: PointInsufficientDialog =
                                PointDialogs.create(cost, balance.toLong(), "dialogue")
                            dialog.onConfirm = FragmentAction(17, fragment)
                            dialog.show(fragment.childFragmentManager, "PointInsufficientDialog")
                            return
                        }
                    }
                    val context = fragment.context
                    if (context != null) {
                        VipPageLauncher.launch(context, "dialogue")
                    }
                }
            }
            6 -> {
                val activity = owner as ReferenceVideoPreviewActivity
                val audioButton = payload as AppCompatImageView
                // The flag flips first so that volume and icon both follow the new state. Volume 0
                // mutes without pausing.
                activity.audioEnabled = !activity.audioEnabled
                val enabled = activity.audioEnabled
                activity.player?.volume = if (enabled) 1.0f else 0.0f
                audioButton.setImageResource(
                    if (activity.audioEnabled) R.drawable.icon_audio_open_img else R.drawable.icon_audio_off_img
                )
            }
            7 -> {
                val adapter = owner as CarryRequirementAdapter
                val holder = payload as TextWatcherViewHolder
                adapter.closeEditor(holder)
            }
            8 -> {
                val adapter = owner as CarryScriptBlockAdapter
                val itemBinding = payload as RequirementItemBinding
                adapter.exitEditMode(itemBinding)
            }
            9 -> {
                val fragment = owner as TalentAiFragment
                val chipBinding = payload as EmptyStateBinding
                val cgAge = fragment.binding.cgAge as FlexboxLayout
                val chipRoot = chipBinding.root
                TalentAiFragment.selectChip(cgAge, chipRoot)
            }
            10 -> {
                val adapter = owner as SelectedModelsAdapter
                val model = payload as WordGenPicModel
                val contains = adapter.selectedModels.contains(model)
                val selected = adapter.selectedModels
                if (contains) {
                    // at least one model stays selected
                    if (selected.size == 1) {
                        return
                    }
                    selected.remove(model)
                } else {
                    // no more than three models can be selected
                    if (selected.size == 3) {
                        return
                    }
                    selected.add(model)
                }
                // Each bound holder's selected state is set directly. A holder whose position is
                // out of range, such as -1 after removal, throws and is skipped.
                for (holder in adapter.boundHolders) {
                    try {
                        val item = adapter.items[holder.absoluteAdapterPosition] as WordGenPicModel
                        (holder.binding.container as ConstraintLayout).isSelected =
                            holder.adapter.selectedModels.contains(item)
                    } catch (e: Exception) {
                        // holder no longer maps to an item
                    }
                }
                // The callback gets the adapter's own list, not a copy.
                adapter.onSelectionChanged?.invoke(selected)
            }
            11 -> {
                val adapter = owner as VideoModelAdapter
                val model = payload as VideoModel
                // Tapping the model that is already selected does nothing. Otherwise the selection
                // is replaced, so exactly one model stays selected.
                if (!adapter.selectedModels.contains(model)) {
                    val selected = adapter.selectedModels
                    selected.clear()
                    selected.add(model)
                    adapter.refreshSelection()
                    adapter.selectionEvents.post(VideoModelSelection(selected))
                }
            }
            12 -> {
                val adapter = owner as ModelListAdapter
                val bean = payload as AiModelBean
                // At least one and at most four models stay selected. onModelAdded fires only when
                // a model is added.
                if (adapter.selection.mChoiceModels.contains(bean)) {
                    if (adapter.selection.mChoiceModels.size == 1) {
                        return
                    }
                    adapter.selection.mChoiceModels.remove(bean)
                } else {
                    if (adapter.selection.mChoiceModels.size == 4) {
                        return
                    }
                    adapter.selection.mChoiceModels.add(bean)
                    adapter.onModelAdded?.invoke(bean)
                }
                // Any change to single models clears the group choice.
                adapter.selection.mGroupModelBean = null
                adapter.onSelectionChanged?.invoke(adapter.selection)
            }
            13 -> {
                val adapter = owner as ModelGroupAdapter
                val group = payload as AiModelGroupBean
                // selectedGroup is set before rebinding so that each holder's bind sees the new
                // group.
                adapter.selectedGroup = group
                adapter.onGroupClick?.invoke(group)
                for (holder in adapter.boundHolders) {
                    try {
                        holder.bind(adapter.items[holder.absoluteAdapterPosition] as AiModelGroupBean)
                    } catch (e: Exception) {
                        // holder no longer maps to an item
                    }
                }
            }
            14 -> {
                val adapter = owner as ChatMessageAdapter2
                val messageId = payload as String
                adapter.callbacks.onMessageClick(messageId)
            }
            15 -> {
                // The generic type is erased, so a wrong function type only fails when it is
                // invoked.
                val onPick = owner as (String) -> Unit
                val value = payload as String
                onPick(value)
            }
            16 -> {
                val bar = owner as SlidesCiteBar
                val id = payload as String
                bar.onCiteClick?.invoke(id)
            }
            17 -> {
                val holder = owner as SlidesDoneViewHolder
                val chatContent = payload as PptDraftState
                holder.onContentClick(chatContent)
            }
            18 -> {
                val sheet = owner as SlidesHistorySheet
                val entity = payload as SessionEntity
                // In selection mode a tap only toggles the id and refreshes the row and the bar.
                // The session is not picked.
                if (sheet.isSelecting) {
                    val id = entity.id
                    val selectedIds = sheet.selectedIds
                    if (selectedIds.contains(id)) {
                        selectedIds.remove(id)
                    } else {
                        selectedIds.add(id)
                    }
                    val adapter = sheet.adapter
                    val index = adapter.items.indexOfFirst {
                        it is SessionHistoryItem && it.session.id == id
                    }
                    if (index >= 0) {
                        adapter.notifyItemChanged(index)
                    } else {
                        // If the row is not found, the whole list is refreshed.
                        adapter.notifyDataSetChanged()
                    }
                    sheet.updateSelectionBar()
                    return
                }
                // The result is posted before dismiss, keyed "slides_history_pick", with the
                // session id and business code.
                sheet.parentFragmentManager.setFragmentResult(
                    "slides_history_pick",
                    bundleOf("sessionId" to entity.id, "businessCode" to entity.businessCode)
                )
                sheet.dismiss()
            }
            19 -> {
                val sheet = owner as SlidesTemplateSheet
                val type = payload as FilterType
                // Only a tap on the active filter type applies the pending option. With no pending
                // option nothing changes and the menu stays open.
                if (sheet.activeFilterType == type) {
                    val option = sheet.pendingOption
                    if (option != null) {
                        // A pending option with a null value throws here.
                        val value = option.value!!
                        // A blank value clears both filters. Style and color are exclusive, so
                        // setting one resets the other to its default label.
                        if (value.isBlank()) {
                            sheet.styleValue = ""
                            sheet.colorValue = ""
                            sheet.binding!!.tvStyle.setText(R.string.aippt_template_filter_style)
                            sheet.binding!!.tvColor.setText(R.string.aippt_template_filter_color)
                        } else {
                            // Ordinal 0 is style and 1 is color. Any other ordinal only reloads
                            // and closes the menu.
                            when (type.ordinal) {
                                0 -> {
                                    sheet.styleValue = value
                                    sheet.colorValue = ""
                                    sheet.binding!!.tvStyle.setText(SlidesTemplateSheet.optionLabel(option))
                                    sheet.binding!!.tvColor.setText(R.string.aippt_template_filter_color)
                                }
                                1 -> {
                                    sheet.styleValue = ""
                                    sheet.colorValue = value
                                    sheet.binding!!.tvStyle.setText(R.string.aippt_template_filter_style)
                                    sheet.binding!!.tvColor.setText(SlidesTemplateSheet.optionLabel(option))
                                }
                            }
                        }
                        sheet.reloadTemplates()
                        sheet.closeFilterMenu()
                    }
                }
            }
            else -> {
                val holder = owner as WebReferViewHolder
                val entity = payload as WebReferEntity
                val context = holder.binding.root.context
                val url = entity.url
                openUrl(context, url)
            }
        }
    }
}
