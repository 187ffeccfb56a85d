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

/** Branches of [ClickDispatcher] for kinds that no file constructs; they need members no file holds. */
class ClickDispatcherUnwired(
    private val action: Int,
    private val owner: Any?,
    private val payload: Any?,
) {
    fun onClick(view: View?) {
        when (action) {
            0 -> SubDiscountHelper.onPayClicked(
                owner as View, payload as SubDiscountHelper, view
            )
            1 -> Snackbar.a(owner as Snackbar, payload as View.OnClickListener, view)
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
            8 -> {
                val adapter = owner as CarryScriptBlockAdapter
                val itemBinding = payload as RequirementItemBinding
                adapter.exitEditMode(itemBinding)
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
        }
    }

}
