package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

// The AI PPT chat's (AiPptChatFragment) dialog, callbacks and collectors.

/**
 * The "generate the PPT" confirm dialog of the AI PPT chat: it shows the outline's title and the
 * points the render costs ([pptId] carries the cost, as the outline card passes it), and runs
 * [onConfirm] when the user confirms. It sits at the bottom, [anchorHeight] above the screen edge.
 */
class AipptConfirmDialogHost(context: Context) : Dialog(context) {
    var outline: PptOutline? = null
    var pptId: Long = 0L
    var anchorHeight: Int = 0
    var onConfirm: (() -> Unit)? = null
    lateinit var binding: DialogAipptGenerateConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_aippt_generate_confirm, null, false)
        binding = DialogAipptGenerateConfirmBinding(
            view as FrameLayout,
            view.findViewById<ConstraintLayout>(R.id.card_container),
            view.findViewById<AppCompatImageView>(R.id.iv_close),
            view.findViewById<AppCompatTextView>(R.id.tv_cancel),
            view.findViewById<AppCompatTextView>(R.id.tv_confirm),
            view.findViewById<AppCompatTextView>(R.id.tv_desc),
            view.findViewById<AppCompatTextView>(R.id.tv_title),
        )
        setContentView(view)
        val title = outline?.title.orEmpty()
        binding.tvTitle.text = if (title.isBlank()) context.getString(R.string.aippt_outline_card_title_default)
        else context.getString(R.string.aippt_outline_card_title, title)
        binding.tvDesc.text = context.getString(R.string.aippt_task_meta_consume_only, pptId.toString())
        binding.tvCancel.setText(R.string.aippt_outline_cancel)
        binding.tvConfirm.setText(R.string.aippt_generate_user_message)
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            // The dialog closes before the render starts, so a second tap cannot start another.
            dismiss()
            onConfirm?.invoke()
        }
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.attributes = window.attributes.also { it.y = anchorHeight }
        }
    }
}

/**
 * The confirm dialog's action: renders the PPT of outline [outlineId] with the default template
 * and the chat's style; [cost] is the shown point cost, [source] where the request came from.
 */
class ConfirmDialogCallback(
    private val fragment: AiPptChatFragment,
    private val cost: Long,
    private val outlineId: String,
    private val source: String?,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.requireViewModel()
        val templateId = AiPptDefaultTemplateManager.cachedTemplate?.templateId.orEmpty()
        LogHelper.d("AiPptChat", "confirm generate outline=$outlineId cost=$cost template=$templateId")
        viewModel.startGeneration(outlineId, templateId, viewModel.pptCreateParams.inputParams.style, source ?: "dialogue")
    }
}

/**
 * The chat's own callbacks: kind 0 builds the message adapter (the fragment's lazy
 * messageAdapter), kind 1 closes the params bar (its close button).
 */
@Suppress("UNCHECKED_CAST")
fun <T> ChatFragmentCallback(fragment: AiPptChatFragment, kind: Int): () -> T = {
    when (kind) {
        0 -> AiPptMessageAdapter(
            onRegenerateOutline = PptChatActionLambda(fragment, 0),
            onEditOutline = PptChatActionLambda(fragment, 1),
            onGenerateOutline = PptChatActionLambda(fragment, 2),
            onClickTask = PptChatActionLambda(fragment, 3),
            onRetryTask = PptChatActionLambda(fragment, 4),
            onEditOutlineFromTask = PptChatActionLambda(fragment, 5),
            onRetryUpload = PptChatActionLambda(fragment, 6),
            onClickInsufficientPoints = UiActionLambda(1, fragment),
            onToggleThink = PptChatActionLambda(fragment, 7),
        )

        else -> {
            // The bar leaves the input; a recreated view then does not bring it back.
            fragment.viewBinding.commInputView.setShortcutView(null, false)
            fragment.requireViewModel().paramsHolder.paramsBarShown = false
        }
    } as T
}

/** Kind 16: the chat's back button leaves the chat (the activity when it is the last page). */
class SimpleClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            16 -> {
                val fragment = (target as AiPptChatFragment).getFragment()
                if (!fragment.findNavController().popBackStack()) fragment.requireActivity().finish()
            }
        }
    }
}

/** Spacing of the AI PPT chat rows: a gap above every row and below the last one. */
class PptStickyDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = CoroutineLauncher.dpToPx(12)
        if (position == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = CoroutineLauncher.dpToPx(16)
    }
}

/** Callbacks that need nothing of the chat. */
object ChatStaticActions {
    /** The input's file button: reports that the PPT upload panel showed. */
    val CHOICE_FILE: () -> Unit = PptUploadShowAction
}

/**
 * The params bar's and chip bar's change callbacks. The bars write the picked value into the
 * view model's create params themselves (the same object), so these only log the change.
 */
object ChatParamCallbacks {
    val PARAM_CHANGED: (PptCreateParams) -> Unit = { params ->
        LogHelper.d("AiPptChat", "params ${params.inputParams.pageNums}/${params.inputParams.language}/${params.inputParams.style}")
    }
    val PAGE_CLICK: (String) -> Unit = { label -> LogHelper.d("AiPptChat", "page count: $label") }
    val LANGUAGE_CLICK: (String) -> Unit = { label -> LogHelper.d("AiPptChat", "language: $label") }
    val STYLE_CLICK: (String) -> Unit = { label -> LogHelper.d("AiPptChat", "style: $label") }
    val CHIP_CHANGED: (PptCreateParams) -> Unit = { params ->
        LogHelper.d("AiPptChat", "think=${params.thinkEnable} web=${params.webSearchEnable}")
    }
}

/**
 * Keeps the input area above the keyboard and the navigation bar: the view the listener sits on
 * (kind 22: the AI PPT chat's root, kind 20: the claw workbench's bottom area) gets their height
 * as bottom padding.
 */
class WindowInsetsHandler(
    private val kind: Int,
    private val target: Any?,
    private val owner: Any? = null,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, maxOf(ime, navigation))
        return insets
    }
}

/** Shows the chat's rows: the list goes to the message adapter, an empty chat shows the empty box. */
class PptUiStateCollector(private val fragment: AiPptChatFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireViewModel().uiState.items.collect { items ->
            ChatListUpdateLambda(fragment, items).run()
            fragment.viewBinding.emptyBox.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

/** While a round runs the input shows its generating state. */
class LoadingStateCollector(private val fragment: AiPptChatFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireViewModel().uiState.loading.collect { loading ->
            fragment.viewBinding.commInputView.setGenerating(loading)
        }
    }
}

/**
 * The task refresh of the restored chat (the view model's ChatRunner): the sync bar shows while it
 * runs, and with the reload button when it failed.
 */
class ChatSyncCollector(private val fragment: AiPptChatFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireViewModel().browserController.status.collect { status ->
            val binding = fragment.viewBinding
            binding.syncDataLoading.visibility =
                if (status == RunnerState.RUNNING || status == RunnerState.FAILED) View.VISIBLE else View.GONE
            binding.tvLoading.visibility = if (status == RunnerState.RUNNING) View.VISIBLE else View.GONE
            binding.tvReload.visibility = if (status == RunnerState.FAILED) View.VISIBLE else View.GONE
        }
    }
}

/** The configured PPT point cost, under the names the chat reads (uiState.pointCost). */
val AiPptViewModel.pointsConfig: ChatState get() = uiState
val ChatState.pptCost get() = pointCost

/** Runs [onProceed] once the user is signed in and has confirmed the [points] cost. */
fun ClawPptHelper.Companion.requireLoginThen(fragment: androidx.fragment.app.Fragment, points: Long, taskType: String, onProceed: () -> Unit) =
    ClawPptHelper.startPptTask(fragment, points, taskType, onProceed, 0)

/**
 * Loads the style choices of the params bar (the shared "style" filter options) into the view
 * model and rebinds the bar when it shows. Page count and language have no option source, so
 * they keep their "auto" default.
 */
class AiModelLoader(private val fragment: AiPptChatFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val holder = fragment.requireViewModel().paramsHolder
        if (holder.styleOptions.value.isNotEmpty()) return
        val options = runCatching { FilterJobHolder.getFilterJob("style", AiPptRemoteRepository).await() }.getOrDefault(emptyList())
        if (options.isEmpty()) return
        holder.styleOptions.value = options
        if (holder.paramsBarShown) fragment.refreshParamsBar(false)
    }
}

/**
 * A PPT render another page left for the chat ([PptState.pendingPair]: the outline, then the
 * template). Kind 0 starts it once the user is signed in and has accepted the cost; a missing
 * template falls back to the session's template, then to the default one.
 */
class PendingOutlineAction(
    private val fragment: AiPptChatFragment,
    private val pending: Pair<*, *>,
    private val kind: Int,
    private val source: String,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val outlineId = when (val outline = pending.first) {
                    is PptOutline -> outline.outlineId.ifBlank { outline.projectId }
                    else -> outline?.toString().orEmpty()
                }
                if (outlineId.isBlank()) {
                    ToastUtils2.showResource(R.string.string_request_failed)
                    return
                }
                val templateId = when (val template = pending.second) {
                    is com.solrodor.kmzs.bean.PptTemplate -> template.templateId
                    else -> template?.toString().orEmpty()
                }.ifBlank { PptState.template?.templateId.orEmpty() }.ifBlank { "tpl_default" }
                val viewModel = fragment.requireViewModel()
                viewModel.startGeneration(outlineId, templateId, viewModel.pptCreateParams.inputParams.style, source)
            }
        }
    }
}
