package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.google.android.flexbox.FlexboxLayout
import com.callaren.phonelogin.R as PhoneLoginR
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import okhttp3.sse.EventSource

/** Branches of [CaseLambda] for kinds that no file constructs; they need members no file holds. */
class CaseLambdaUnwired(
    val caseId: Int,
    val target: Any?,
    val argument: Any?,
) {
    operator fun invoke(): Any {
        when (caseId) {
            0 -> {
                val f = target as MultProductFragment
                @Suppress("UNCHECKED_CAST")
                val first = argument as List<ProductEntity>
                f.viewBinding.rvProduct.setLayoutManager(f.getProductLayoutManager(first))
                val recyclerView = f.viewBinding.rvProduct
                val fragment = f
                // Clearing the adapter before setting it again makes the list drop its current
                // item views and bind fresh ones under the new layout manager.
                recyclerView.setAdapter(null)
                fragment.viewBinding.rvProduct.setAdapter(fragment.productAdapter)
                return Unit
            }
            1 -> {
                val dialog = target as VipExitDetainmentDialog
                // The box is checked first, so paying from this dialog counts as agreeing to it.
                dialog.viewBinding.checkBox.setChecked(true)
                // The pay channel comes from the product passed in, while the product paid for is
                // the dialog's exitProduct.
                dialog.clickPay(dialog.exitProduct, dialog.getPayChannel(argument as ProductEntity))
                return Unit
            }
            17 -> {
                val layoutInflater = target as LayoutInflater
                val viewGroup = argument as ViewGroup
                // Inflated with attachToRoot false, so the caller decides where the view is added.
                val binding = ClawLoadingBinding.bind(
                    layoutInflater.inflate(R.layout.layout_claw_timeline_loading, viewGroup, false)
                )
                // The "loading" tag under typeKey marks this view as the loading row.
                return binding.rootView.apply { setTag(ViewTagKeys.typeKey, "loading") }
            }
        }
        return Unit
    }

    fun perform() {
        // Fallback template id for cases 5 and 27 when no template id is set.
        val tpl = "tpl_default"
        when (caseId) {
            2 -> {
                val button = target as AppCompatTextView
                button.setEnabled(true)
                val fragment = argument as PlVerifyInputFrag
                val textRes = fragment.setLayoutHeights
                button.setText(
                    fragment.getString(textRes ?: PhoneLoginR.string.str_pl_et_phone_code_text)
                )
                return
            }
            3 -> {
                val host = target as AiPptChatFragment
                val reply = argument as AiReplyItem
                val previousMessageId: String = reply.message.messageId ?: ""
                val askId: Long = reply.message.askId
                val previousParams: PptCreateParams? = reply.createParams
                // While the legacy block is active, regenerating does nothing.
                if (!host.viewModel.isLegacyBlocked()) {
                    // Uses the params stored on this reply. If they are null, the current create
                    // params are used instead and a warning is logged.
                    val params: PptCreateParams = previousParams?.snapshot() ?: run {
                        LogHelper.w("AiPptModel", "regenerateOutline previousParams=null, fallback to current createParams (askId=${askId} prevMsgId=${previousMessageId})")
                        host.viewModel.getCreateParams().snapshot()
                    }
                    val sideReply = ChatMessage()
                    sideReply.type = "assistant"
                    sideReply.role = ChatGravity.LEFT.type
                    sideReply.content = "ppt_outline"
                    sideReply.cardType = 0
                    host.viewModel.trackPageView()
                    // Loading is turned on before the job starts. The job is kept in generateJob
                    // on the view model.
                    host.viewModel.uiState.outlineLoading.update(true)
                    host.viewModel.generateJob = CoroutineLauncher.launch(host.viewModel.viewModelScope, null, null, RegenerateOutlineBlock(host.viewModel, params, askId, sideReply, previousMessageId, null), 3)
                }
                return
            }
            4 -> {
                val host = target as AiPptChatFragment
                val userItem = argument as UserItem
                if (!host.viewModel.isLegacyBlocked()) {
                    val userContentId = userItem.userContent.id
                    // Only the latest user message may be retried. A retry from an older message
                    // is logged and dropped.
                    if (userContentId != host.viewModel.latestUserContentId) {
                        LogHelper.w("AiPptModel", "retry ignored: stale userContent.id=${userContentId}, latest=${host.viewModel.latestUserContentId}")
                    } else {
                        val params: PptCreateParams? = host.viewModel.lastSubmittedParams
                        val attachments = host.viewModel.attachments
                        // Retry needs both the last submitted params and at least one attachment;
                        // an empty attachment list aborts it.
                        if (params != null && attachments.isNotEmpty()) {
                            val uiState = host.viewModel.uiState
                            // The reply to retry is the first AI reply whose askId equals the user
                            // message id. If there is none, nothing is launched.
                            val aiReply: AiReplyItem? = (uiState.chatItems.value as Iterable<*>).filterIsInstance(AiReplyItem::class.java).firstOrNull { aiReply -> aiReply.message.askId == userContentId }
                            if (aiReply != null) {
                                uiState.outlineLoading.update(true)
                                host.viewModel.generateJob = CoroutineLauncher.launch(host.viewModel.viewModelScope, null, null, RetryOutlineBlock(aiReply.message, host.viewModel, aiReply, attachments, userContentId, params, null), 3)
                            } else {
                                LogHelper.w("AiPptModel", "retry ignored: paired AiReply not found askId=${userContentId}")
                            }
                        } else {
                            LogHelper.w("AiPptModel", "retry ignored: missing lastSubmittedParams/attachments")
                        }
                    }
                }
                return
            }
            6 -> {
                val delegate = target as PickEntryDelegate
                val index = argument as Int
                val context = delegate.fragment().requireContext()
                val config = RequestConfig()
                config.bindContext(context)
                config.mode = 1
                val request = Request(config)
                request.start(PickResultCallback(delegate, index))
                return
            }
            7 -> {
                val delegate = target as ListSubmitDelegate
                val items = argument as List<*>
                CoroutineLauncher.launch(delegate.lifecycleOwner().lifecycleScope, null, null, SubmitListBlock(items, delegate, null), 3)
                return
            }
            12 -> {
                val page = target as CarryVideoTalentPage
                val viewModel = page.viewModel
                CoroutineLauncher.launch(viewModel.viewModelScope, null, null, SelectTalentBlock(argument as CarryVideoTalentBean, viewModel, null), 3)
                return
            }
            13 -> {
                val sheet = target as ClawHistoryBottomSheet
                val viewModel = sheet.viewModel
                CoroutineLauncher.launch(viewModel.viewModelScope, null, null, ConversationBlock(viewModel, argument as String, null), 3)
                return
            }
            14 -> {
                // bindingAdapterPosition is read when the click happens, not when the holder was
                // bound.
                TimelineAdapter.handleItemClick(target as TimelineAdapter, (argument as MessageViewHolder).bindingAdapterPosition)
                return
            }
            15 -> {
                TimelineAdapter.handleItemClick(target as TimelineAdapter, (argument as CardViewHolder).bindingAdapterPosition)
                return
            }
            18 -> {
                val binding = target as ContentLayoutBinding
                // Width left for the text is the scroll view width minus its horizontal padding;
                // for example, 1080 - 32 - 32 = 1016. Before layout this is 0 or less, and then
                // maxWidth keeps its old value.
                val availableWidth = (binding.nestedScroll as NestedScrollView).width - (binding.nestedScroll as NestedScrollView).paddingLeft - (binding.nestedScroll as NestedScrollView).paddingRight
                val item = argument as TextBlockItem
                if (item.wrapText) {
                    if (availableWidth > 0) {
                        (binding.tvText as AppCompatTextView).maxWidth = availableWidth
                    }
                    val layoutParams = (binding.tvText as AppCompatTextView).getLayoutParams()
                    // -1 is MATCH_PARENT: wrapped text fills the viewport instead of growing
                    // sideways.
                    layoutParams.width = -1
                    (binding.tvText as AppCompatTextView).setLayoutParams(layoutParams)
                    (binding.horizontalScroll as HorizontalScrollView).setFillViewport(true)
                } else {
                    (binding.tvText as AppCompatTextView).maxWidth = Int.MAX_VALUE
                    val layoutParams = (binding.tvText as AppCompatTextView).getLayoutParams()
                    // -2 is WRAP_CONTENT: with maxWidth uncapped, one long line can run past the
                    // screen and scroll horizontally.
                    layoutParams.width = -2
                    (binding.tvText as AppCompatTextView).setLayoutParams(layoutParams)
                    (binding.horizontalScroll as HorizontalScrollView).setFillViewport(false)
                }
                (binding.tvText as AppCompatTextView).requestLayout()
                // The scroll task is posted so it runs in a later main-thread pass, after the
                // layout requested above.
                if (!item.wrapText) {
                    (binding.horizontalScroll as HorizontalScrollView).post(ScrollTask(14, binding))
                }
                return
            }
            19 -> {
                val holder = target as GenImageChatHolder
                val observable = holder.eventSink
                observable.send(ImageChatEvent(argument as GenImageChatContent))
                return
            }
            20 -> {
                val holder = target as WordGenPicHolder
                val model = argument as WordGenPicModel
                WordGenPicDialog(holder.itemView.context, model).show()
                return
            }
            21 -> {
                val holder = target as GenVideoChatHolder
                val observable = holder.eventSink
                observable.send(VideoChatEvent(argument as GenVideoChatContent))
                return
            }
            22 -> {
                val holder = target as VideoModelHolder
                val context = holder.itemView.context
                val model = argument as VideoModel
                VideoModelDialog(context, model).show()
                return
            }
            23 -> {
                val holder = target as AiModelHolder
                val context = holder.itemView.context
                val model = argument as AiModelBean
                AiModelDialog(context, model).show()
                return
            }
            24 -> {
                val binding = target as ContentLayoutBinding
                // Same width rule as case 18: width minus left and right padding, applied only
                // when greater than 0.
                val availableWidth = (binding.nestedScroll as NestedScrollView).width - (binding.nestedScroll as NestedScrollView).paddingLeft - (binding.nestedScroll as NestedScrollView).paddingRight
                val state = argument as TextBlockState
                if (state.wrapText) {
                    if (availableWidth > 0) {
                        (binding.tvText as AppCompatTextView).maxWidth = availableWidth
                    }
                    val layoutParams = (binding.tvText as AppCompatTextView).getLayoutParams()
                    layoutParams.width = -1
                    (binding.tvText as AppCompatTextView).setLayoutParams(layoutParams)
                    (binding.horizontalScroll as HorizontalScrollView).setFillViewport(true)
                } else {
                    (binding.tvText as AppCompatTextView).maxWidth = Int.MAX_VALUE
                    val layoutParams = (binding.tvText as AppCompatTextView).getLayoutParams()
                    layoutParams.width = -2
                    (binding.tvText as AppCompatTextView).setLayoutParams(layoutParams)
                    (binding.horizontalScroll as HorizontalScrollView).setFillViewport(false)
                }
                (binding.tvText as AppCompatTextView).requestLayout()
                // As in case 18, scrolling is posted only for non-wrapped text, after the layout
                // request.
                if (!state.wrapText) {
                    (binding.horizontalScroll as HorizontalScrollView).post(ScrollTask(25, binding))
                }
                return
            }
            26 -> {
                val controller = target as SelectionController
                // Pending is cleared and the selection emptied before onConfirm runs, so the
                // callback sees the reset state.
                controller.pending = false
                val result = argument as SelectionGroup
                result.selectedItems = ArrayList()
                controller.onConfirm.invoke(result.groupId)
                return
            }
            27 -> {
                val t = target as PptTaskEntity
                val outlineJson = t.outlineJson
                // A blank outline falls back to the task id. The first value of the pair is one or
                // the other.
                val outlineOrTaskId = if (outlineJson.isBlank()) t.taskId else outlineJson
                val templateId = t.templateId
                // A blank template id falls back to tpl_default.
                val pair = Pair(outlineOrTaskId, if (!templateId.isBlank()) templateId else tpl)
                // Session state is set before the screen opens, so the opened screen can read the
                // pending task and its entry source.
                PptSession.pendingTask = pair
                PptSession.entrySource = "retry_card"
                val context = (argument as PptTaskListDelegate).fragment().requireContext()
                AiPptNavigator.open(context, null, null)
                return
            }
        }
    }

}
