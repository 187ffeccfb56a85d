package unnamed

import android.content.Context
import kotlinx.coroutines.launch

/** The workbench's back handler: BackPressCallback(target, 6), which starts disabled and closes the voice input. */
typealias WorkbenchBackPressedCallback = BackPressCallback

/** The workbench's shared loading dialog. */
typealias ClawLoadingDialog = LoadingDialog

/** The workbench's tip dialog (ShowTipDialogEvent): a confirm dialog with a title and a message. */
typealias ClawTipDialog = ConfirmDialog

fun ClawTipDialog(context: Context, title: CharSequence?, message: CharSequence?): ConfirmDialog =
    ConfirmDialog(context).apply {
        this.title = title ?: ""
        this.message = message ?: ""
    }

/** The application context. */
object AppContextProvider {
    fun get(): Context = AppGlobalsAccess.getAppContext()
}

fun ClawWorkbenchFragment.Companion.onRenewClick(page: ClawWorkbenchFragment) = page.onRenewClick()

fun ClawWorkbenchFragment.Companion.onHistoryClick(page: ClawWorkbenchFragment) = page.onHistoryClick()

/** Registers [callback] (whose kind knows the result type of [contract]) for an activity result. */
fun <I, O> androidx.activity.ComponentActivity.registerForActivityResult(
    contract: androidx.activity.result.contract.ActivityResultContract<I, O>,
    callback: PickedFileResultCallback,
): androidx.activity.result.ActivityResultLauncher<I> =
    registerForActivityResult(contract) { result: O -> callback.onActivityResult(result) }

/** Opens the premium plan sheet with [source] as its statistics source. */
fun com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog.Companion.show(
    fm: androidx.fragment.app.FragmentManager,
    source: String,
) {
    com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog().apply {
        arguments = android.os.Bundle().apply { putString("source", source) }
    }.show(fm, "PremiumSubscribeDialog")
}

/** The chat list's gap between messages: a vertical divider (DividerDecorationConfig mode 0). */
typealias ChatItemDecorationBuilder = DividerDecorationConfig

typealias ChatItemDecoration = ListDividerDecoration2

fun ChatItemDecorationBuilder(context: Context): DividerDecorationConfig = DividerDecorationConfig(context, 0)

fun DividerDecorationConfig.setColor(colorRes: Int) = setDividerColor(colorRes)

/** The gap between two items, in px. */
var DividerDecorationConfig.height: Int
    get() = dividerHeight
    set(value) {
        dividerHeight = value
    }

/** The workbench input's watcher (kind 7): typed text goes to the view model unless the page itself set it. */
fun InputTextWatcher(@Suppress("UNUSED_PARAMETER") kind: Int, page: ClawWorkbenchFragment): android.text.TextWatcher =
    object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            if (!page.suppressTextWatcher) page.viewModel.setInputText(s?.toString() ?: "")
        }
    }

/** A message's share action (ChatMessageAdapter's onShareMessage, ClawClickAction 18). */
fun ClawWorkbenchFragment.Companion.onMessageClick(page: ClawWorkbenchFragment, message: com.solrodor.kmzs.bean.ClawChatMessage) =
    page.onMessageShare(message)

/**
 * The workbench came back to the foreground: the claw event stream is opened again if it closed
 * meanwhile (ChatSyncManager.connect does nothing while it is open).
 */
class ConversationSyncTask(@Suppress("unused") private val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        ChatSyncManager.connect()
    }
}

/** Runs the agent's first sync (runStartup) unless it already ran or is running. */
fun ClawAgentManager.startAgentIfIdle() {
    if (isStarted.value) return
    val job = startJob
    if (job != null && job.isActive) return
    startJob = scope.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { runStartup() }
}
