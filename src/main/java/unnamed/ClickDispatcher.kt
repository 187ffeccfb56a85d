/*
 * Routes one view click to a behaviour chosen by an integer action code. The owner and payload
 * given at construction are cast to whatever types that code's branch expects. Because the casts
 * are unchecked, the action, owner and payload passed together must match one branch, and any code
 * not listed falls through to the web-reference branch. The selection branches change the
 * adapters' shared selection collections in place, then refresh the bound holders or invoke the
 * adapters' callbacks so other code sees the change.
 */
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
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import java.math.BigDecimal
import unnamed.ChatUtils.openUrl

/**
 * Holds action, which picks the branch in onClick, and owner and payload, which each branch
 * reinterprets in its own way.
 */
class ClickDispatcher(
    private val action: Int,
    private val owner: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            2 -> {
                val binding = owner as PhoneInputBinding
                val frag = payload as PlPhoneInputFrag
                try {
                    // The phone number is submitted only when the agreement toggle is selected;
                    // otherwise the privacy dialog is shown and receives a callback that holds the
                    // fragment.
                    if (binding.multipleIvAgree.isSelected) {
                        frag.submitPhone()
                    } else {
                        val context = frag.requireContext()
                        val callback = PhoneInputProtocolAction(frag, 1)
                        PrivacyDialog(context, callback).show()
                    }
                } catch (e: Exception) {
                    // failures here are ignored
                }
            }
            7 -> {
                val adapter = owner as CarryRequirementAdapter
                val holder = payload as TextWatcherViewHolder
                adapter.closeEditor(holder)
            }
            9 -> {
                val fragment = owner as TalentAiFragment
                val chipBinding = payload as EmptyStateBinding
                val cgAge = fragment.binding.cgAge as FlexboxLayout
                val chipRoot = chipBinding.root
                TalentAiFragment.selectChip(cgAge, chipRoot)
            }
            10 -> {
                val adapter = owner as WordGenPicAdapter
                val model = payload as WordGenPicModel
                // Example: with three models selected, clicking a fourth returns before
                // onModelClick runs; clicking the only selected model also returns with nothing
                // changed.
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
                // Every bound holder is re-marked, not just the clicked one, so each row's
                // highlight matches the updated list.
                for (holder in adapter.boundHolders) {
                    try {
                        val item = adapter.models[holder.absoluteAdapterPosition] as WordGenPicModel
                        holder.binding.itemContainer.isSelected =
                            holder.adapter.selectedModels.contains(item)
                    } catch (e: Exception) {
                        // holder no longer maps to an item
                    }
                }
                // The callback receives the adapter's own selection list, not a copy.
                adapter.onModelClick.invoke(selected)
            }
            12 -> {
                val adapter = owner as ModelListAdapter
                val bean = payload as AiModelBean
                // Same toggle rule as above, but with a limit of one to four: with four chosen, a
                // fifth click returns without calling any callback.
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
                    // onModelAdded fires only on additions, never on removals.
                    adapter.onModelAdded?.invoke(bean)
                }
                // Any manual change to the model list clears mGroupModelBean before
                // onSelectionChanged sees the selection.
                adapter.selection.mGroupModelBean = null
                adapter.onSelectionChanged?.invoke(adapter.selection)
            }
            13 -> {
                val adapter = owner as ModelGroupAdapter
                val group = payload as AiModelGroupBean
                // The group is stored before onItemClick and the holder refresh, so both run
                // against the new choice.
                adapter.selectedGroup = group
                adapter.onItemClick(group)
                for (holder in adapter.boundHolders) {
                    try {
                        holder.updateSelection(adapter.groupModels[holder.absoluteAdapterPosition])
                    } catch (e: Exception) {
                        // holder no longer maps to an item
                    }
                }
            }
            14 -> {
                val adapter = owner as ChatMessageAdapter2
                // The message id goes to the onRetry callback, which is cast to a one-argument
                // function.
                val messageId = payload as String
                (adapter.callbacks.onRetry as (Any?) -> Any?).invoke(messageId)
            }
            15 -> {
                // Here the owner is itself the callback, and it receives the payload string.
                val onPick = owner as (String) -> Unit
                val value = payload as String
                onPick(value)
            }
            18 -> {
                val sheet = owner as SlidesHistorySheet
                val entity = payload as SessionEntity
                // In edit mode a click toggles the session id in the selected set instead of
                // picking the session.
                if (sheet.editMode) {
                    val id = entity.id
                    val selectedIds = sheet.selectedIds
                    if (selectedIds.contains(id)) {
                        selectedIds.remove(id)
                    } else {
                        selectedIds.add(id)
                    }
                    val adapter = sheet.adapter
                    // Finds the row whose SessionItem has this id; if none matches, indexOfFirst
                    // gives -1 and the whole list is refreshed.
                    val index = adapter.items.indexOfFirst {
                        it is SessionItem && it.entity.id == id
                    }
                    if (index >= 0) {
                        adapter.notifyItemChanged(index)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    sheet.updateEditUi()
                    // Returning here ensures an edit-mode click never publishes a result or
                    // dismisses the sheet.
                    return
                }
                // Outside edit mode, the session id and business code are passed to the parent
                // fragment manager under the pick key, and then the sheet closes.
                sheet.parentFragmentManager.setFragmentResult(
                    "slides_history_pick",
                    bundleOf("sessionId" to entity.id, "businessCode" to entity.businessCode)
                )
                sheet.dismiss()
            }
            else -> {
                // Handles every action code not matched above, opening the entity's URL with the
                // holder's view context.
                val holder = owner as WebReferViewHolder
                val entity = payload as WebReferEntity
                val context = holder.binding.root.context
                val url = entity.url
                openUrl(context, url)
            }
        }
    }
}
