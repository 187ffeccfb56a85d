/*
 * Routes a click on any view to one action chosen by an integer kind, casting the stored target to
 * the type that kind expects. Most kinds forward to a single call on the target, such as finish,
 * dismiss, a callback or a navigation. Kind 18 toggles the camera torch through a 0/1 flag kept on
 * the observer. Kind 22 builds one share image of a multi-model chat: it orders the questions and
 * model codes, measures one inflated row per question and model to size the bitmap, then launches
 * ChatShareRenderer in the host activity's lifecycle scope, so drawing finishes after onClick has
 * returned.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.base.subscribe.module.web.WebClientActivity
import com.base.subscribe.template.SubDefaultCancelRenewalDialog
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.solrodor.kmzs.business.debug.operate.SpeechRecActivity
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesChipBar
import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesCreatePanel
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [kind] selects what a click on [target] does.
 */
class ClickRouter(
    val kind: Int,
    val target: Any?
) : View.OnClickListener {
    /**
     * Kinds 0, 4, 5, 6 and 8 force-unwrap the view, so they require a non-null view; the other
     * kinds ignore it.
     */
    override fun onClick(v: View?) {
        // Each kind casts target to its own type, so a kind paired with the wrong target throws
        // ClassCastException. Every kind not listed, including negatives, goes to the last branch.
        // The date picker's header toggle and the camera scan page's flashlight button (kinds 9
        // and 12) are handled inside the Material and camera-scan libraries themselves (the copied
        // code is in ClickRouterLibraryCopy). Kinds 1, 15, 17 and 28, which no file builds, are in
        // ClickRouterUnwired.
        when (kind) {
            // The NavController is looked up from the clicked view itself, so the view must sit
            // inside a navigation host's hierarchy or the lookup throws.
            0 -> (target as NavDirections).let { Navigation.findNavController(v!!).navigate(it) }
            2 -> (target as ForeverVipBuySuccessDialog).onDismissClick()
            3 -> (target as RenewalManagerActivity).finish()
            4 -> (target as AutoRenewalFrag).onSwitchClick(v!!)
            5 -> (target as OpenRecordFrag).onRetryClick(v!!)
            6 -> (target as WebClientActivity).onBackClick(v!!)
            7 -> (target as SubDefaultCancelRenewalDialog).dismiss()
            8 -> {
                // The parameter type is erased at runtime, so only the Function1 shape is checked
                // here; a lambda expecting another argument type fails only when invoked.
                @Suppress("UNCHECKED_CAST")
                (target as (View) -> Unit).invoke(v!!)
            }
            10 -> { (target as PhoneInputBinding).etInputPhone.setText("") }
            11 -> { (target as PhoneLoginWebClientActivity).finish() }
            // A null onSelectionChanged makes this click do nothing.
            13 -> { (target as MediaPreviewAdapter).onSelectionChanged?.invoke() }
            14 -> { (target as MediaFolderPopup).dismiss() }
            // Finishes the activity hosting the wrapped fragment; when that fragment is detached
            // its activity is null and nothing happens.
            16 -> {
                (target as AiPptChatFragment).let { fragment ->
                    fragment.fragment.activity?.finish()
                }
            }
            18 -> {
                (target as CameraActivityObserver).let { observer ->
                    val cam = observer.camera
                    if (cam != null) {
                        val info = cam.cameraInfo
                        if (info != null && info.hasFlashUnit()) {
                            // 1 - x flips 0 to 1 and 1 to 0, and the torch is on exactly when the
                            // result is 1; this holds only while pendingFlags stays 0 or 1. The
                            // flag changes only when a camera with a flash unit is present.
                            observer.pendingFlags = 1 - observer.pendingFlags // toggle
                            val control = observer.camera?.cameraControl
                            if (control != null) {
                                control.enableTorch(observer.pendingFlags == 1)
                            }
                        }
                    }
                }
            }
            // The nullable cast lets a null target make the click a no-op.
            19 -> {
                (target as Function0<*>?)?.invoke()
            }
            20 -> { (target as ReferenceVideoPreviewActivity).finish() }
            // Empties the existing buffer in place, so code holding the same StringBuilder sees it
            // cleared.
            21 -> { (target as SpeechRecActivity).textBuffer.setLength(0) }
            22 -> {
                // Measures every question row across all models, then draws the rows into one bitmap.
                val chatModel = target as ChatModelFragment
                // Each question round maps its answers by model code.
                @Suppress("UNCHECKED_CAST")
                val chatMap = chatModel.messageCache as Map<ChatContentEntity, Map<*, ChatContentEntity>>
                // The keys are copied, so sorting below leaves the map untouched.
                val entities = chatMap.keys.toMutableList()
                // With two or more questions they are put in the order asked (by id). The first entry
                // after sorting decides the optimum model below.
                if (entities.size > 1) {
                    entities.sortBy { it.id }
                }
                // Collects every model code that answered any question; a code answering several
                // questions is kept once.
                val codeSet = HashSet<String>()
                for (models in chatMap.values) {
                    for (item in models.values) {
                        codeSet.add(item.code)
                    }
                }
                LogHelper.e("chat_share", "set:$codeSet")
                val sortedCodes = ArrayList<String>()
                val modelCodes = chatModel.modelNames
                // When the counts differ, only names that actually answered are kept, in
                // modelNames order: names [A, B, C] with answers from {C, A} give [A, C]. Equal
                // counts copy modelNames whole without comparing contents.
                if (codeSet.size != modelCodes.size) {
                    for (code in modelCodes) {
                        if (codeSet.contains(code)) {
                            sortedCodes.add(code)
                        }
                    }
                } else {
                    sortedCodes.addAll(modelCodes)
                }
                if (entities.isNotEmpty()) {
                    LogHelper.e("chat_share", "模型排序前列表:$sortedCodes")
                    // The optimum answer of the first question moves its model to the front
                    val optimum = chatMap[entities[0]]?.values?.firstOrNull { it.isOptimum == 1 }
                    // Only the first question's optimum counts, and a code absent from sortedCodes
                    // is not added: [A, B, C] with optimum C becomes [C, A, B].
                    if (optimum != null) {
                        val removed = sortedCodes.remove(optimum.code)
                        LogHelper.e("chat_share", "删除结果:$removed")
                        if (removed) {
                            sortedCodes.add(0, optimum.code)
                        }
                    }
                    LogHelper.e("chat_share", "模型排序后列表:$sortedCodes")
                    // columnWidth is at least 1080 px and screenWidth at most 1080 px; on a 720 px
                    // screen with three models, columnWidth is 1080, imageWidth 3240 and
                    // screenWidth 720. imageWidth counts every model name, even ones left out of
                    // sortedCodes.
                    val columnWidth = maxOf(Resources.getSystem().displayMetrics.widthPixels, 1080)
                    val imageWidth = modelCodes.size * columnWidth
                    val heights = ArrayList<Int>()
                    val screenWidth = minOf(Resources.getSystem().displayMetrics.widthPixels, 1080)
                    var totalHeight = 0
                    entities.forEachIndexed { index, entity ->
                        heights.clear()
                        val models = chatMap[entity]
                        if (models != null) {
                            for (code in sortedCodes) {
                                val answer = models.values.firstOrNull { it.code == code }
                                // A fresh row is inflated for each question and model code and
                                // only measured here; it is never attached to a window.
                                val binding = ShareModelItemBinding.inflate(chatModel.getHostActivity().layoutInflater)
                                val tvModelName = binding.tvModelName
                                // Only the first question's rows carry the model-name header.
                                if (index == 0) {
                                    tvModelName.visibility = View.VISIBLE
                                    tvModelName.text = "与${code}的对话"
                                } else {
                                    tvModelName.visibility = View.GONE
                                }
                                if (entity.isShow) {
                                    if (entity.files.isNotEmpty()) {
                                        binding.flFileArea.visibility = View.VISIBLE
                                        // Image attachments size the file area to a quarter of
                                        // screenWidth less 25 dp; other files use a fixed 75 dp.
                                        if (entity.files.first().isImage()) {
                                            binding.llFileArea.layoutParams?.height =
                                                (screenWidth - CommonUtils.dp2px(25)) / 4
                                        } else {
                                            binding.llFileArea.layoutParams?.height = CommonUtils.dp2px(75)
                                        }
                                    } else {
                                        binding.llFileArea.visibility = View.GONE
                                    }
                                    binding.tvAskTitle.text = entity.content
                                } else {
                                    binding.flFileArea.visibility = View.GONE
                                    binding.tvAskTitle.visibility = View.GONE
                                }
                                // With no answer from this model, the answer views keep their
                                // layout defaults and the row still gets a height.
                                if (answer != null) {
                                    binding.ivGreatSealImg.visibility =
                                        if (answer.isOptimum == 1) View.VISIBLE else View.GONE
                                    val tvWebRefer = binding.tvWebRefer
                                    if (answer.references.isNotEmpty()) {
                                        tvWebRefer.visibility = View.VISIBLE
                                        tvWebRefer.text = ResUtils.getString(
                                            R.string.str_web_refer_count,
                                            answer.references.size
                                        )
                                    } else {
                                        tvWebRefer.visibility = View.GONE
                                    }
                                    val think = answer.think
                                    if (!think.isNullOrEmpty()) {
                                        binding.thinkArea.visibility = View.VISIBLE
                                        val thinkTimeText = ResUtils.getString(
                                            R.string.string_thinking_time,
                                            FormatUtils.formatDuration(answer.thinkTime)
                                        )
                                        binding.tvThinkTime.text = thinkTimeText
                                        binding.tvThinkContent.text = answer.think
                                    } else {
                                        binding.thinkArea.visibility = View.GONE
                                    }
                                    binding.tvAnswer.text = answer.content
                                    val score = answer.score
                                    if (!score.isNullOrEmpty()) {
                                        binding.score.visibility = View.VISIBLE
                                        binding.score.text = ResUtils.getString(R.string.str_score_full, answer.score)
                                    } else {
                                        binding.score.visibility = View.GONE
                                    }
                                    val reason = answer.reason
                                    if (!reason.isNullOrEmpty()) {
                                        binding.tvScoreReason.visibility = View.VISIBLE
                                        binding.tvScoreReason.text = answer.reason
                                    } else {
                                        binding.tvScoreReason.visibility = View.GONE
                                    }
                                }
                                // n columns leave n + 1 gaps of 6 dp; with imageWidth 3240, three
                                // codes and 6 dp = 18 px, each row is measured (3240 - 72) / 3 =
                                // 1056 px wide.
                                val gaps = sortedCodes.size + 1
                                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                                    (imageWidth - CommonUtils.dp2px(6) * gaps) / sortedCodes.size,
                                    View.MeasureSpec.EXACTLY
                                )
                                val root = binding.root
                                // A height spec of 0 is UNSPECIFIED, so the row takes the full
                                // height its content wants.
                                root.measure(widthSpec, 0)
                                heights.add(root.measuredHeight)
                            }
                        }
                        if (heights.isNotEmpty()) {
                            // The tallest row plus a bottom margin (10 dp after the last question,
                            // 12 dp otherwise) is stored on the entity for the renderer and added
                            // to the image height.
                            entity.maxH = heights.max() +
                                if (index == entities.size - 1) CommonUtils.dp2px(10) else CommonUtils.dp2px(12)
                            totalHeight += entity.maxH
                        }
                    }
                    LogHelper.e("chat_share", "最终的高度:$totalHeight")
                    LogHelper.e("chat_share", "生成图片最终的宽度:$imageWidth")
                    // If no row was measured, totalHeight is 0 and there is nothing to draw.
                    if (totalHeight <= 0) return
                    // The bitmap covers every question row at full width, using the fragment's
                    // chosen pixel config.
                    val bitmap = Bitmap.createBitmap(imageWidth, totalHeight, chatModel.bitmapConfig)
                    val canvas = Canvas(bitmap)
                    // -1 is the opaque white color int, so areas left undrawn stay white.
                    canvas.drawColor(-1)
                    val drawTask: suspend CoroutineScope.() -> Unit = {
                        ChatShareRenderer(entities, bitmap, chatModel, sortedCodes, columnWidth, imageWidth, canvas).render()
                    }
                    // lifecycleScope runs the renderer on the main thread and cancels it if the
                    // host activity is destroyed, which abandons a half-drawn bitmap.
                    chatModel.getHostActivity().lifecycleScope.launch(block = drawTask)
                }
            }
            23 -> { (target as DelayedHost).hideSelectArea() }
            24 -> { (target as GenVideoFragment2).hideRequireArea() }
            // A null onCreateClick makes this click do nothing; 236 behaves the same with
            // onCloseClick.
            25 -> { (target as SlidesChipBar).onCreateClick?.invoke() }
            26 -> { (target as SlidesCreatePanel).onCloseClick?.invoke() }
            27 -> { (target as SlidesChatSheet).dismiss() }
            else -> { (target as SlidesHistorySheet).dismiss() }
        }
    }
}
