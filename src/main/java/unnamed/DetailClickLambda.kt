/*
 * A single class handles the clicks on the image and video detail page, and actionType decides
 * what invoke does with its argument. Type 0 ignores the argument and only closes the preview.
 * Type 1 takes a Boolean from the watermark dialog. Types 2 through 11 take the clicked View and
 * go through onClick, type 12 takes a page index, and any other value takes a GenImageChatContent
 * to open in the editor. Most actions read state from owner, post EventMsg codes on the shared
 * event bus or DelayedHost.chatEvents, and then call owner.closePreview.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiToolCarryData
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.launch

/**
 * actionType is fixed when the object is built, and onClick reads the same value again to pick the
 * View action, so each behaviour needs its own instance.
 */
class DetailClickLambda(public final val owner: ImageDetailPageBase, public final val actionType: Int) : Function1<Any?, Unit> {
    override fun invoke(args: Any?) {
        when (actionType) {
            0 -> owner.closePreview()
            1 -> {
                val checked = args as Boolean
                // Setting this flag means the next type 2 click skips the dialog and reads the
                // stored k_clear_water value instead.
                KvStore.getInstance().putBoolean2("k_watermark_guide_shown", true)
                // SetEnabledAction is only started here and is not awaited, so the permission
                // request below does not wait for it; it runs in the activity's lifecycle scope.
                owner.activity.lifecycleScope.launch { SetEnabledAction(checked)() }
                owner.requireStoragePermission(StorageActionLambda(owner, checked, 3))
            }
            in 2..11 -> onClick(args as View)
            12 -> {
                // The argument is read as a Number, so both Int and Long indices work; the pager
                // jumps without animation and owner records the same position so the two stay in
                // step.
                val pos = (args as Number).toInt()
                owner.binding.viewPager.setCurrentItem(pos, false)
                owner.setSelectedPosition(pos)
            }
            else -> {
                // Any actionType not matched above, negative values included, lands here and needs
                // a GenImageChatContent argument.
                val entry = args as GenImageChatContent
                owner.openEditor(entry, true)
                owner.closePreview()
            }
        }
    }

    /**
     * onClick is only reached from invoke for 2..11, so its else branch handles type 11 alone.
     */
    private fun onClick(v: View) {
        when (actionType) {
            2 -> {
                val type = owner.mediaType
                val model = owner.currentModelName()
                val source = owner.source
                // source is added only when it has text, so a blank source is left out of the
                // analytics parameters and is not sent as an empty value.
                val params = buildMap {
                    put("type", type)
                    put("module_name", model)
                    if (!source.isNullOrBlank()) put("source", source)
                }
                Analytics.trackEventWithDefaults("media_detail_download_click", params)
                // First download shows the watermark guide; later ones use the saved watermark choice
                if (!KvStore.getInstance().getBoolean("k_watermark_guide_shown", false)) {
                    WatermarkDialog(owner.activity) { DetailClickLambda(owner, 1).invoke(it) }.show()
                } else {
                    // The stored flag is inverted before it is passed on: when k_clear_water is
                    // unset or false, StorageActionLambda receives true.
                    val clearWatermark = !KvStore.getInstance()
                        .getBoolean("k_clear_water", false)
                    owner.requireStoragePermission(
                        StorageActionLambda(owner, clearWatermark, 3)
                    )
                }
            }
            3 -> {
                ImageDetailPageBase.reportShare(owner)
                // Share reports the event first, then hands ImageDetailLambda mode 1 to
                // requireStoragePermission as the action to run.
                owner.requireStoragePermission { ImageDetailLambda(owner, 1).invoke() }
            }
            4 -> {
                val type = owner.mediaType
                val model = owner.currentModelName()
                val source = owner.source
                val params = buildMap {
                    put("type", type)
                    put("module_name", model)
                    if (!source.isNullOrBlank()) put("source", source)
                }
                Analytics.trackEventWithDefaults("media_detail_more_click", params)
                val entry = owner.currentEntry()
                // A null entry shows the failure toast and still closes the preview.
                if (entry == null) {
                    SuspendHelpers.showToast(
                        owner.activity, R.string.str_down_pic_fail
                    )
                    owner.closePreview()
                } else {
                    // The first callback sends a sheet click through DialogClickAction mode 1 on
                    // the delete view; the second runs ImageDetailLambda mode 11.
                    val dialog = BottomActionDialog(
                        owner.activity,
                        entry,
                        { sheet, _ -> DialogClickAction(sheet, 1).onClick(sheet.binding.tvDel) },
                        { ImageDetailLambda(owner, 11).invoke() }
                    )
                    // Delete asks first; the confirmed delete closes both dialogs and deletes.
                    dialog.onDeleteConfirm = { sheet, confirm -> UiActionLambda(5, owner).invoke(sheet, confirm) }
                    dialog.show()
                }
            }
            5 -> {
                owner.showReEditDlg()
            }
            6 -> {
                val entry = owner.chatContent
                if (owner.isVideo) {
                    // When the rate limiter refuses, each path returns before the preview is
                    // closed. Only the image path also requires the chat page to be showing.
                    if (!OperationRateLimiter.tryAcquire(owner.activity, OperationType.VIDEO))
                        return
                    // The video path posts two events in order: code 46 with no payload, then code
                    // 53 carrying the chat content.
                    EventBusHolder.getDefault().post(EventMsg(46, null))
                    EventBusHolder.getDefault().post(EventMsg(53, entry))
                } else {
                    if (!DelayedHost.isPageShowing) return
                    if (!OperationRateLimiter.tryAcquire(owner.activity, OperationType.IMAGE))
                        return
                    // An EmptyInput goes to the chat page's own channel before the chat content is
                    // posted on the bus as code 52.
                    DelayedHost.chatEvents.post(EmptyInput())
                    EventBusHolder.getDefault().post(EventMsg(52, entry))
                }
                owner.closePreview()
            }
            7 -> {
                val entry = owner.currentEntry()
                if (entry == null) {
                    SuspendHelpers.showToast(
                        owner.activity, R.string.str_down_pic_fail
                    )
                    owner.closePreview()
                } else {
                    // Trimming first makes a value that is only whitespace count as blank in the
                    // check below.
                    val url = entry.image.trim().toString()
                    // A blank URL shows the failure toast but leaves the preview open, unlike
                    // the null-entry case.
                    if (url.isBlank()) {
                        SuspendHelpers.showToast(
                            owner.activity, R.string.str_down_pic_fail
                        )
                    } else {
                        // When the chat page is showing, the URL is posted as code 33 along with
                        // an EmptyInput; otherwise WordGenPicActivity is started with the URL as
                        // the refer_image_url extra.
                        if (DelayedHost.isPageShowing) {
                            EventBusHolder.getDefault().post(
                                EventMsg(33, url)
                            )
                            DelayedHost.chatEvents.post(EmptyInput())
                        } else {
                            val ctx = owner.activity
                            if (!url.isBlank()) {
                                // The static homeChild and prompt fields are reset before the
                                // intent is built, so the URL reaches the new screen only through
                                // the extra.
                                WordGenPicActivity.homeChild = null
                                WordGenPicActivity.prompt = null
                                val intent = Intent(ctx, WordGenPicActivity::class.java)
                                intent.putExtra("refer_image_url", url)
                                ContextCompat.startActivity(ctx, intent, null)
                            }
                        }
                        owner.closePreview()
                    }
                }
            }
            8 -> {
                val entry = owner.currentEntry()
                if (entry == null) {
                    SuspendHelpers.showToast(
                        owner.activity, R.string.str_down_pic_fail
                    )
                    owner.closePreview()
                } else {
                    val url = entry.image.trim().toString()
                    if (url.isBlank()) {
                        SuspendHelpers.showToast(
                            owner.activity, R.string.str_down_pic_fail
                        )
                    } else {
                        // Unlike type 7, this path does not check whether the chat page is
                        // showing; it always posts code 46 with the URL as referImage.
                        val carryData = AiToolCarryData(null, referImage = url)
                        EventBusHolder.getDefault().post(EventMsg(46, carryData))
                        owner.closePreview()
                    }
                }
            }
            9 -> {
                owner.closePreview()
            }
            10 -> {
                // Expanding shows the full prompt scrolled back to the top, hides the short detail
                // text and the bottom holder, and sets hidePrompt; reference images appear only
                // when selectedList has items.
                owner.binding.ivExpand.setVisibility(View.GONE)
                owner.binding.tvPromptFull.setVisibility(View.VISIBLE)
                owner.binding.tvPromptFull.scrollTo(0, 0)
                owner.binding.tvDetailInfo.setVisibility(View.GONE)
                owner.hidePrompt = true
                owner.binding.llModelThumbnail.setVisibility(View.VISIBLE)
                owner.binding.ivFold.setVisibility(View.VISIBLE)
                owner.binding.viewBottomHolder.setVisibility(View.GONE)
                if (owner.selectedList.isNotEmpty()) {
                    owner.binding.rvReferenceImages.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                // Folding undoes type 10 and always hides the reference list, while tvLineAnchor's
                // line count chooses the bottom layout.
                owner.hidePrompt = false
                owner.binding.tvDetailInfo.setVisibility(View.VISIBLE)
                owner.binding.ivExpand.setVisibility(View.VISIBLE)
                owner.binding.ivFold.setVisibility(View.GONE)
                owner.binding.tvPromptFull.setVisibility(View.GONE)
                owner.binding.rvReferenceImages.setVisibility(View.GONE)
                // With more than one line, the model thumbnail is hidden and the bottom holder is
                // shown; otherwise only the holder is hidden, and the thumbnail keeps whatever
                // visibility it had. Before layout TextView returns 0 lines, which takes the
                // single-line branch.
                if (owner.binding.tvLineAnchor.getLineCount() > 1) {
                    owner.binding.llModelThumbnail.setVisibility(View.GONE)
                    owner.binding.viewBottomHolder.setVisibility(View.VISIBLE)
                } else {
                    owner.binding.viewBottomHolder.setVisibility(View.GONE)
                }
            }
        }
    }
}
