/*
 * Runs one of several UI actions chosen by caseId, so a single callback class can serve fragments,
 * adapters, presenters, dialogs and streams. perform() casts target and argument to the types that
 * case expects, then calls into them. Creators must pair each caseId with matching objects,
 * because a wrong type makes the cast throw ClassCastException when the lambda is invoked. No
 * state is kept between calls apart from the three constructor values.
 */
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
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import okhttp3.sse.EventSource

// One shared callback: caseId selects the action run on target and argument.
class CaseLambda(
    val caseId: Int,
    val target: Any?,
    val argument: Any?,
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Every caseId goes to perform() and yields Unit. Cases 0, 1 and 17, which return a value,
     * are in CaseLambdaUnwired, and no file creates them.
     */
    override operator fun invoke(): Any {
        when (caseId) {
            else -> {
                perform()
                return Unit
            }
        }
    }

    /**
     * Runs only the case selected by caseId. Any id not listed, including ids meant for other
     * cases, falls to the else branch and is treated as a subscription dialog.
     */
    fun perform() {
        // Used as the template id when no template has been chosen.
        val tpl = "tpl_default"
        when (caseId) {
            5 -> {
                val controller = target as AiPptOutlinePreviewFragment
                val outlineText = argument as String
                // With PptState.template null, the id becomes tpl, so generation always gets a
                // non-null template id.
                val templateId = PptState.template?.getTemplateIdentity() ?: tpl
                val a11y = controller.pptViewModel.pptCreateParams.inputParams
                // Generation is started before navigating, so the result screen opens while the
                // request is already running.
                controller.pptViewModel.startGeneration(outlineText, templateId, a11y.style, "dialogue")
                AiPptResultFragmentArgs("")
                val bundle = Bundle()
                bundle.putString("taskId", "")
                // The bundle carries the taskId key that this navigation action is given.
                controller.fragment.findNavController().navigate(R.id.action_outline_to_result, bundle)
                return
            }
            8 -> {
                val delegate = target as CarryVideoRecordListPresenter
                // The deleted record leaves the list and the list, empty and loading views are refreshed.
                delegate.removeRecord((argument as CarryVideoRecordBean).id)
                delegate.updateVisibility()
                return
            }
            9 -> {
                (target as CarryRequirementAdapter).closeEditor(argument as TextWatcherViewHolder)
                return
            }
            10 -> {
                (target as CarryScriptBlockAdapter).exitEditMode(argument as ItemCarryScriptItemBinding)
                return
            }
            11 -> {
                val delegate = target as TalentAiFragment
                val talentName = argument as String
                val a11y = delegate.binding
                // Each tag group is read the same way: the selected tag from a FlexboxLayout in
                // the fragment binding.
                val obj3 = TalentAiFragment.getSelectedTag(a11y.cgGender as FlexboxLayout)
                val a12y = delegate.binding
                val selectedText2 = TalentAiFragment.getSelectedTag(a12y.cgAge as FlexboxLayout)
                val a13y = delegate.binding
                val selectedText3 = TalentAiFragment.getSelectedTag(a13y.cgAppearance as FlexboxLayout)
                val a14y = delegate.binding
                val selectedText4 = TalentAiFragment.getSelectedTag(a14y.cgBody as FlexboxLayout)
                val a15y = delegate.binding
                // The detail text is trimmed, so leading or trailing spaces never reach the
                // request.
                val appearanceDetail = a15y.etDetail.getText().toString().trim()
                // The map's keys are the field names sent with the talent request. The user's
                // choices from the four groups, the detail and the name passed in as argument fill
                // them.
                val map = mapOf(
                    Pair("gender", obj3),
                    Pair("ageRange", selectedText2),
                    Pair("appearance", selectedText3),
                    Pair("bodyType", selectedText4),
                    Pair("appearanceDetail", appearanceDetail),
                    Pair("talentName", talentName),
                )
                // The block runs in the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                CoroutineLauncher.launch(delegate.fragment.lifecycleScope, null, null, CreateTalentBlock(delegate, map, null), 3)
                return
            }
            14, 15 -> {
                // A tap on a row of the claw share list (14 a message row, 15 a card row) toggles
                // its selection; the position is read when the tap happens.
                ClawShareAdapter.toggleSelection(target as ClawShareAdapter, (argument as RecyclerView.ViewHolder).bindingAdapterPosition)
                return
            }
            16 -> {
                (target as AtomicBoolean).set(true)
                (argument as EventSource).cancel()
                return
            }
            25 -> {
                // Records which function popups have been shown, then logs the popup event.
                val popupDedup = HomePopupStore.instance.value
                val functionId = target as String
                // Blank ids are not stored, but the event below is still tracked for them.
                if (!functionId.isBlank()) {
                    val existing = popupDedup.shownFunctionIds()
                    // The store is written only when add reports the id as new. A repeat id leaves
                    // the saved comma-joined list as it was.
                    if (existing.add(functionId)) {
                        popupDedup.putString("key_shown_function_ids", existing.joinToString(separator = ","))
                    }
                }
                val shortTitle = (argument as HomePreChildObj).title ?: ""
                // A blank title falls back to the built-in name for this function.
                val resolvedName: String = if (shortTitle.isBlank() && FunctionChecks.isClawFunction(argument as HomePreChildObj)) "龙虾" else shortTitle
                // The event is sent on every call, even for ids already shown, and functionId
                // fills both recommend_id and function_id.
                EventTracker.track("home_recommend_popup_show", mapOf(Pair("recommend_id", functionId), Pair("function_id", functionId), Pair("function_name", resolvedName)), 0, 4)
                return
            }
            28 -> {
                val helper = target as UserAssetListFragment2
                val recyclerView = argument as RecyclerView
                // The list is passed on so the fragment can decide whether to request the next
                // page.
                helper.loadMoreIfNeeded(recyclerView)
                return
            }
            else -> {
                val dialog = target as SubSuccessDialog
                // The success block runs in the dialog's view lifecycle scope and is given the
                // activity passed as argument.
                CoroutineLauncher.launch(dialog.getViewLifecycleOwner().lifecycleScope, null, null, SubSuccessBlock(dialog, argument as FragmentActivity, null), 3)
                return
            }
        }
    }
}
