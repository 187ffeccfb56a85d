/*
 * Turns one integer-keyed Function0 into many small callbacks: each kind casts target to the type
 * it expects and then builds a view binding, runs a UI action or reads a launch value. invoke is
 * the only entry point. It builds bindings itself, sends action kinds to runAction and string
 * kinds to readStringArgument. Binding kinds inflate a layout with no parent and check each
 * required child id through requireChild, so a layout missing one throws before a binding exists.
 * Nothing is cached between calls: every invoke re-inflates or re-reads, and a kind paired with
 * the wrong target type fails at its cast.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.ModelTypeObj
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.debug.operate.SpeechRecActivity
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.pptintent.PptIntentPickerFragment
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.talmevan.kitcommon.widget.StatusBar
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Indexed lambda that inflates view bindings, runs small UI actions and reads
 * intent or argument values, depending on [kind].
 */
class BindingDispatchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Returns a binding, a read value or Unit. Kinds 0 to 28 each have a branch here, so only
     * kinds outside that range reach the final branch, which runs runAction's dismiss.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> readStringArgument()
            1 -> {
                // requireActivity throws if the sheet is not attached, so this kind must run only
                // while the sheet is attached to an activity.
                val activity = (target as ClawHistoryBottomSheet).requireActivity()
                // The provider is scoped to the activity, not the sheet, so the sheet receives the
                // same ClawChatViewModel instance as anything else asking that activity's
                // provider.
                ViewModelProvider(activity)[ClawChatViewModel::class.java]
            }
            // These kinds only cause side effects; Unit is returned explicitly so the when still
            // yields a value from every branch.
            2, 12, 16, 18, 20, 21, 22, 25 -> {
                runAction()
                Unit
            }
            3 -> {
                // Inflating with a null parent and attachToRoot false returns the detached layout
                // root, which the caller attaches, for example as a content view.
                val view = (target as GoldJumpDebugPage).activity.layoutInflater
                    .inflate(R.layout.debug_layout_gold_jump, null, false)
                val root = view as FrameLayout
                val startButton = view.requireChild<Button>(R.id.startButton)
                val targetView = view.requireChild<ImageView>(R.id.targetView)
                // The root FrameLayout fills two constructor slots, as the root and as a second
                // root reference.
                DebugGoldJumpBinding(root, root, startButton, targetView)
            }
            4 -> readStringArgument()
            // Each branch reads the activity's intent when invoked, so the value reflects the
            // intent at that moment.
            5 -> {
                val view = (target as SpeechRecActivity).layoutInflater
                    .inflate(R.layout.activity_speech_rec_layout, null, false)
                val btnStart = view.requireChild<AppCompatButton>(R.id.btnStart)
                val root = view as LinearLayout
                // The child lookup comes before the root cast; either failing throws before a
                // binding is built.
                SpeechRecBinding(root, btnStart)
            }
            6 -> {
                val view = (target as GridSharedPage).activity.layoutInflater
                    .inflate(R.layout.activity_grid_shared_layout, null, false)
                val btnGenerateImg = view.requireChild<AppCompatButton>(R.id.btnGenerateImg)
                val root = view as LinearLayout
                // Same single-button shape as the speech binding, but inflated through the page's
                // activity rather than from the target itself.
                GridSharedBinding(root, btnGenerateImg)
            }
            7 -> readStringArgument()
            8 -> {
                val view = (target as WordGenPicIntroDialog).layoutInflater
                    .inflate(R.layout.dialog_model_introduction_word_gen_pic, null, false)
                // Lookups whose result is dropped still check that the layout defines that id, so
                // removing one of these views from the XML throws here.
                view.requireChild<ConstraintLayout>(R.id.bottomLayout)
                val root = view as FrameLayout
                view.requireChild<CardView>(R.id.generateCountBox)
                val imageReferEnable = view.requireChild<FrameLayout>(R.id.imageReferEnable)
                val ivClose = view.requireChild<AppCompatImageView>(R.id.ivClose)
                val ivModelIcon = view.requireChild<AppCompatImageView>(R.id.ivModelIcon)
                val ratioList = view.requireChild<RecyclerView>(R.id.ratioList)
                view.requireChild<NestedScrollView>(R.id.scrollView)
                val tvCountFour = view.requireChild<AppCompatTextView>(R.id.tvCountFour)
                val tvCountOne = view.requireChild<AppCompatTextView>(R.id.tvCountOne)
                val tvCountThree = view.requireChild<AppCompatTextView>(R.id.tvCountThree)
                val tvCountTwo = view.requireChild<AppCompatTextView>(R.id.tvCountTwo)
                view.requireChild<AppCompatTextView>(R.id.tvGenerateCount)
                val tvModelDes = view.requireChild<AppCompatTextView>(R.id.tvModelDes)
                val tvModelName = view.requireChild<AppCompatTextView>(R.id.tvModelName)
                val tvProvider = view.requireChild<AppCompatTextView>(R.id.tvProvider)
                view.requireChild<AppCompatTextView>(R.id.tvSupportRatio)
                view.requireChild<AppCompatTextView>(R.id.tvSupportReferImage)
                // Only views the dialog uses are stored; bottomLayout, scrollView and the tag
                // texts were only checked for presence.
                WordGenPicDialogBinding(
                    root,
                    root,
                    imageReferEnable,
                    ivClose,
                    ivModelIcon,
                    ratioList,
                    tvCountFour,
                    tvCountOne,
                    tvCountThree,
                    tvCountTwo,
                    tvModelDes,
                    tvModelName,
                    tvProvider
                )
            }
            9 -> {
                val view = (target as TipDialog).layoutInflater
                    .inflate(R.layout.dialog_gen_image_notify, null, false)
                // The inflated root is checked before the cast, so a null result gives an NPE
                // naming rootView rather than a cast failure.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The whole layout is one text view, so it serves as both the root and the message
                // view.
                val textView = view as AppCompatTextView
                GenImageNotifyBinding(textView, textView)
            }
            10 -> {
                val view = (target as VideoIntroDialog).layoutInflater
                    .inflate(R.layout.dialog_model_introduction_video, null, false)
                // Each required id is looked up before the root cast, so a missing child is
                // reported by its resource name.
                val audioEnable = view.requireChild<LinearLayoutCompat>(R.id.audioEnable)
                view.requireChild<ConstraintLayout>(R.id.bottomLayout)
                view.requireChild<HorizontalScrollView>(R.id.capabilityArea)
                view.requireChild<LinearLayoutCompat>(R.id.capabilityAreaTop)
                val root = view as FrameLayout
                val durationList = view.requireChild<NestedHorRecyclerView>(R.id.durationList)
                val imageToVideoEnable = view.requireChild<FrameLayout>(R.id.imageToVideoEnable)
                val ivClose = view.requireChild<AppCompatImageView>(R.id.ivClose)
                val ivModelIcon = view.requireChild<AppCompatImageView>(R.id.ivModelIcon)
                val ratioList = view.requireChild<NestedHorRecyclerView>(R.id.ratioList)
                val referImagesEnable = view.requireChild<FrameLayout>(R.id.referImagesEnable)
                val resolutionList = view.requireChild<NestedHorRecyclerView>(R.id.resolutionList)
                view.requireChild<NestedScrollView>(R.id.scrollView)
                val startEndEnable = view.requireChild<FrameLayout>(R.id.startEndEnable)
                val textToVideoEnable = view.requireChild<FrameLayout>(R.id.textToVideoEnable)
                val tvAudioAlter = view.requireChild<AppCompatTextView>(R.id.tvAudioAlter)
                view.requireChild<AppCompatTextView>(R.id.tvDurationTag)
                val tvModelDes = view.requireChild<AppCompatTextView>(R.id.tvModelDes)
                val tvModelName = view.requireChild<AppCompatTextView>(R.id.tvModelName)
                val tvProvider = view.requireChild<AppCompatTextView>(R.id.tvProvider)
                view.requireChild<AppCompatTextView>(R.id.tvRatioTag)
                view.requireChild<AppCompatTextView>(R.id.tvResolutionTag)
                view.requireChild<AppCompatTextView>(R.id.tvTagModelCapability)
                // audioEnable sits between the two root references in this constructor, unlike the
                // other dialog bindings.
                VideoIntroDialogBinding(
                    root,
                    audioEnable,
                    root,
                    durationList,
                    imageToVideoEnable,
                    ivClose,
                    ivModelIcon,
                    ratioList,
                    referImagesEnable,
                    resolutionList,
                    startEndEnable,
                    textToVideoEnable,
                    tvAudioAlter,
                    tvModelDes,
                    tvModelName,
                    tvProvider
                )
            }
            // Returns the adapter's callback unchanged.
            11 -> (target as ItemAdapter).callback
            // Absent extra gives false, so the delete option shows only when the launching intent
            // set key_show_del to true.
            13 -> (target as ImageGalleryPage).activity.intent.getBooleanExtra("key_show_del", false)
            14 -> {
                // Above API 33 the helper reads the model; at API 33 and below the typed
                // getParcelable reads key_info. When the fragment has no arguments both paths give
                // null.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    (target as ModelChoiceFragment).fragment.arguments?.let {
                        // The helper's result is cast to a nullable ModelTypeObj, so a missing
                        // entry stays null.
                        ParcelableArgs.getModelInfo(it) as ModelTypeObj?
                    }
                } else {
                    (target as ModelChoiceFragment).fragment.arguments?.getParcelable<ModelTypeObj>("key_info")
                }
            }
            // The four feature rows are kept as bindings, while their icons and name texts are
            // only checked for presence.
            15 -> {
                val view = (target as ModelIntroDialog).layoutInflater
                    .inflate(R.layout.dialog_model_introduction, null, false)
                view.requireChild<ConstraintLayout>(R.id.bottomLayout)
                val root = view as FrameLayout
                view.requireChild<View>(R.id.divider1)
                val featureFour = view.requireChild<ConstraintLayout>(R.id.featureFour)
                val featureOne = view.requireChild<ConstraintLayout>(R.id.featureOne)
                val featureThree = view.requireChild<ConstraintLayout>(R.id.featureThree)
                val featureTwo = view.requireChild<ConstraintLayout>(R.id.featureTwo)
                val ivClose = view.requireChild<AppCompatImageView>(R.id.ivClose)
                view.requireChild<AppCompatImageView>(R.id.ivFeatureFourIcon)
                view.requireChild<AppCompatImageView>(R.id.ivFeatureOneIcon)
                view.requireChild<AppCompatImageView>(R.id.ivFeatureThreeIcon)
                view.requireChild<AppCompatImageView>(R.id.ivFeatureTwoIcon)
                val ivModelIcon = view.requireChild<AppCompatImageView>(R.id.ivModelIcon)
                val scrollView = view.requireChild<NestedScrollView>(R.id.scrollView)
                view.requireChild<AppCompatTextView>(R.id.tvFeatureFourName)
                view.requireChild<AppCompatTextView>(R.id.tvFeatureOneName)
                view.requireChild<AppCompatTextView>(R.id.tvFeatureThreeName)
                view.requireChild<AppCompatTextView>(R.id.tvFeatureTwoName)
                val tvModelDes = view.requireChild<AppCompatTextView>(R.id.tvModelDes)
                view.requireChild<AppCompatTextView>(R.id.tvModelFeature)
                val tvModelName = view.requireChild<AppCompatTextView>(R.id.tvModelName)
                val tvProvider = view.requireChild<AppCompatTextView>(R.id.tvProvider)
                val tvSupportFiles = view.requireChild<AppCompatTextView>(R.id.tvSupportFiles)
                // scrollView is kept here, whereas the word-to-picture and video dialogs only
                // check theirs.
                ModelIntroDialogBinding(
                    root,
                    root,
                    featureFour,
                    featureOne,
                    featureThree,
                    featureTwo,
                    ivClose,
                    ivModelIcon,
                    scrollView,
                    tvModelDes,
                    tvModelName,
                    tvProvider,
                    tvSupportFiles
                )
            }
            17 -> {
                val view = (target as PptIntentConfirmDialog).layoutInflater
                    .inflate(R.layout.dialog_ppt_intent_confirm, null, false)
                // btnModify is a text view, not a button; its type must match the layout or later
                // use of the reference can fail.
                val btnModify = view.requireChild<AppCompatTextView>(R.id.btnModify)
                val cardContainer = view.requireChild<ConstraintLayout>(R.id.cardContainer)
                // The barrier is only checked for presence.
                view.requireChild<Barrier>(R.id.contentBarrier)
                val ivClose = view.requireChild<AppCompatImageView>(R.id.ivClose)
                val materialCard = view.requireChild<ConstraintLayout>(R.id.materialCard)
                val root = view as FrameLayout
                view.requireChild<LinearLayoutCompat>(R.id.titleRow)
                val tvCancel = view.requireChild<AppCompatTextView>(R.id.tvCancel)
                val tvGenerate = view.requireChild<AppCompatTextView>(R.id.tvGenerate)
                view.requireChild<AppCompatTextView>(R.id.tvMaterialHint)
                view.requireChild<AppCompatTextView>(R.id.tvMaterialTitle)
                val tvSelectedCount = view.requireChild<AppCompatTextView>(R.id.tvSelectedCount)
                view.requireChild<AppCompatTextView>(R.id.tvTitle)
                // root is passed first and sixth, giving the binding two references to the same
                // FrameLayout.
                PptIntentConfirmBinding(
                    root,
                    btnModify,
                    cardContainer,
                    ivClose,
                    materialCard,
                    root,
                    tvCancel,
                    tvGenerate,
                    tvSelectedCount
                )
            }
            // Any missing or non-ArrayList extra falls back to an empty list: a null extra or a
            // HashSet both yield an empty list, while an ArrayList is returned unchanged.
            19 -> (target as ViewBindingPage).activity.intent.getSerializableExtra("key_table_rows") as? ArrayList<*>
                ?: emptyList<Any?>()
            // Kind 23 uses readStringArgument's final branch, reading model-code from the fragment
            // arguments.
            23 -> readStringArgument()
            // The chat view pager is passed as the helper's parent, so the helper tracks nested
            // scroll axes for that view.
            24 -> NestedScrollingParentHelper(target as ChatViewPagerView)
            26 -> {
                val view = (target as ObsGlideDebugFragment).activity.layoutInflater
                    .inflate(R.layout.activity_user_account, null, false)
                // This debug fragment inflates the user account screen's layout and checks every
                // required child the same way.
                view.requireChild<ConstraintLayout>(R.id.accountCard)
                view.requireChild<View>(R.id.dividerNickname)
                view.requireChild<View>(R.id.dividerUser)
                view.requireChild<View>(R.id.dividerVipLevel)
                val ivBack = view.requireChild<AppCompatImageView>(R.id.ivBack)
                val ivEnterArrow = view.requireChild<AppCompatImageView>(R.id.ivEnterArrow)
                val memberCard = view.requireChild<ConstraintLayout>(R.id.memberCard)
                view.requireChild<StatusBar>(R.id.statusBar)
                view.requireChild<TextView>(R.id.tvLoginMethodLabel)
                val tvLoginMethodValue = view.requireChild<TextView>(R.id.tvLoginMethodValue)
                view.requireChild<TextView>(R.id.tvMemberExpireLabel)
                val tvMemberExpireValue = view.requireChild<TextView>(R.id.tvMemberExpireValue)
                view.requireChild<TextView>(R.id.tvNicknameLabel)
                val tvNicknameValue = view.requireChild<TextView>(R.id.tvNicknameValue)
                view.requireChild<TextView>(R.id.tvTitle)
                view.requireChild<TextView>(R.id.tvUserIdLabel)
                val tvUserIdValue = view.requireChild<TextView>(R.id.tvUserIdValue)
                val tvVipLevelLabel = view.requireChild<TextView>(R.id.tvVipLevelLabel)
                val tvVipLevelValue = view.requireChild<TextView>(R.id.tvVipLevelValue)
                // The root is cast only after all child lookups, so a missing child is reported
                // before a wrong root type.
                val root = view as ConstraintLayout
                // Only tvVipLevelLabel of the label views is kept, presumably because its text or
                // visibility changes.
                UserAccountBinding(
                    root,
                    ivBack,
                    ivEnterArrow,
                    memberCard,
                    tvLoginMethodValue,
                    tvMemberExpireValue,
                    tvNicknameValue,
                    tvUserIdValue,
                    tvVipLevelLabel,
                    tvVipLevelValue
                )
            }
            27 -> {
                val view = (target as PointConsumeDialog).layoutInflater
                    .inflate(R.layout.dialog_point_consume_reminder, null, false)
                // choiceArea and ivChoice are both kept, while the choice text and divider lines
                // are only checked for presence.
                val choiceArea = view.requireChild<ConstraintLayout>(R.id.choiceArea)
                val ivChoice = view.requireChild<AppCompatImageView>(R.id.ivChoice)
                val tvCancel = view.requireChild<AppCompatTextView>(R.id.tvCancel)
                view.requireChild<AppCompatTextView>(R.id.tvChoice)
                val tvConfirm = view.requireChild<AppCompatTextView>(R.id.tvConfirm)
                val tvMessage = view.requireChild<AppCompatTextView>(R.id.tvMessage)
                view.requireChild<AppCompatTextView>(R.id.tvTitle)
                view.requireChild<View>(R.id.viewCenterLine)
                view.requireChild<View>(R.id.viewLine)
                val root = view as FrameLayout
                PointDialogBinding(root, choiceArea, ivChoice, tvCancel, tvConfirm, tvMessage)
            }
            // Uses the binding class's own inflate with no parent, so no child checks happen in
            // this class.
            28 -> DialogRenewalProtocolBinding.inflate((target as PayDialog).layoutInflater, null)
            else -> {
                // Reached only by kinds outside 0 to 28, which end at runAction's dismiss branch.
                runAction()
                Unit
            }
        }
    }

    /**
     * Every branch casts target to its own type; a kind outside the listed ones falls to the last
     * branch and dismisses the premium subscribe dialog.
     */
    fun runAction() {
        when (kind) {
            2 -> {
                // extra holds a Lazy, and reading value creates the view model on first use.
                val viewModel = ((target as ViewBindingPage).extra as Lazy<*>).value as FlowState
                // update retries its lambda under concurrent writes, so the mapping must be
                // side-effect free. Example: headers expanded false and true around a message
                // become true and false, both with manualExpanded set, and the message stays the
                // same instance.
                viewModel.uiState.update { state ->
                    // Toggle the expanded flag of every process header
                    UiState3.Success(
                        state.items.map { item ->
                            if (item is ClawTimelineItem.ProcessHeader) {
                                // Every process header flips together and is marked as toggled by hand; all
                                // other items are passed through as the same instances.
                                item.copy(expanded = !item.expanded, manualExpanded = true)
                            } else {
                                // Non-header items keep their identity, so list diffing can treat
                                // them as unchanged.
                                item
                            }
                        }
                    )
                }
            }
            // A new ResetScreenEvent is created on every call rather than reusing one instance.
            12 -> (target as ChatHomeViewModel).eventFlow.value = ResetScreenEvent()
            16 -> {
                val cardView = target as MermaidCardView
                // Tab 1 saves the source to a file; any other tab renders the source.
                if (cardView.selectedTab == 1) {
                    val applicationContext = cardView.context.applicationContext
                    val appName = applicationContext.getString(R.string.app_name)
                    // Name is app name, underscore, epoch millis and .mmd, for example
                    // Name_12345.mmd when the clock reads 12345.
                    val fileName = appName + "_" + System.currentTimeMillis() + ".mmd"
                    // code is read before launching, so later edits to the card do not change what
                    // this save writes.
                    val code = cardView.code
                    var context: Context = cardView.context
                    var activity: Activity? = null
                    // Walk the wrapper chain to find the hosting activity
                    while (context is ContextWrapper) {
                        // The loop stops at the first Activity; if the chain ends at a non-wrapper
                        // context first, activity stays null.
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    val fragmentActivity = activity as? FragmentActivity
                    // Saves run in the activity's lifecycle scope when the host is a
                    // FragmentActivity, so they are cancelled with it.
                    val lifecycleScope: CoroutineScope = if (fragmentActivity != null) {
                        fragmentActivity.lifecycleScope
                    } else {
                        // Without such a host the card keeps one fallback scope in pendingTask,
                        // created on first save and reused afterwards.
                        cardView.pendingTask ?: CoroutineScopeFactory.create().also {
                            cardView.pendingTask = it
                        }
                    }
                    lifecycleScope.launch {
                        // applicationContext is passed so the save does not depend on holding the
                        // card's own context.
                        saveMermaidFile(cardView, code, applicationContext, fileName)
                    }
                    // Ends the save path so the card is not also rendered.
                    return
                }
                val code = cardView.code
                // The card, action code 7 and a shared failure handler are passed so the renderer
                // can report back to this card.
                MermaidNaturalRenderer.renderSource(
                    cardView.context,
                    code,
                    MermaidCardAction(cardView, 7),
                    MermaidRenderFailure.INSTANCE
                )
            }
            18 -> {
                val controller = target as ChatSendController
                val picker = PptIntentPickerFragment()
                // Ids go into a set, so repeated pending messages with the same id select one
                // task.
                picker.selectedTaskIds = controller.pendingMessages.map { it.id }.toSet()
                // The dismiss listener routes back to the controller through ChatSendAction kind
                // 1.
                picker.onDismissListener = ChatSendAction(controller, 1)
                // The child fragment manager ties the picker's lifetime to the controller's
                // fragment; the tag lets it be found again by name.
                picker.show(controller.fragment.childFragmentManager, "PptIntentPicker")
            }
            20 -> {
                val host = target as VideoToolsListFragment2
                val recyclerView = host.viewBinding.recyclerView
                // The recycler is read from the host's binding at call time, so the binding must
                // still exist when this runs.
                host.checkLoadMore(recyclerView)
            }
            21 -> {
                val owner = target as FlowOwner
                val recyclerView = owner.viewBinding.recyclerView
                // Kinds 21 and 22 run the same load-more check on a FlowOwner and differ only in
                // their kind number.
                owner.loadMoreOnScroll(recyclerView)
            }
            22 -> {
                val page = target as FlowOwner
                val recyclerView = page.viewBinding.recyclerView
                page.loadMoreOnScroll(recyclerView)
            }
            25 -> {
                // Reading pageViewModel creates the view model if it has not been created yet.
                val viewModel = (target as InterAgentFragment).pageViewModel
                // Switches the page view model into batch edit mode.
                viewModel.editModelState.value = EditModel.MODEL_BATCH_EDIT
            }
            else -> (target as PremiumSubscribeDialog).dismissAllowingStateLoss()
        }
    }

    /**
     * Kinds 0, 4 and 23 turn a missing value into an empty string; kind 7 returns null when its
     * extra is absent.
     */
    fun readStringArgument(): String? {
        return when (kind) {
            // With no key_source_path extra this returns "" rather than null.
            0 -> (target as CarryTalentCropObserver).activity.intent.getStringExtra("key_source_path") ?: ""
            4 -> (target as MermaidDetailDebugFragment).activity.intent.getStringExtra("key_mermaid_source") ?: ""
            // No default here, so callers of kind 7 must handle null.
            7 -> (target as ImageDetailActivity).intent.getStringExtra("key_form")
            else -> (target as ChatDetailFragmentKt).fragment.arguments?.getString("model-code") ?: ""
        }
    }
}

/**
 * Looks up a required child view and throws the same exception as generated view bindings when it is missing.
 */
private inline fun <reified T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
