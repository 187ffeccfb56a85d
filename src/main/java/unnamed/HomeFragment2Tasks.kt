package unnamed

import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The coroutines the home chat page (HomeFragment2) starts when its view is made.

/**
 * [kind] 2: the model lists (groups, types, all models) start loading once the page opens, unless
 * they are loaded or loading already (as HomeChatController does): a reload would hide the home
 * tab's feed behind its loading box (HomePreFragment follows ModelLoadManager.isLoading).
 */
class ModelSyncTask(private val kind: Int, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (ModelLoadManager.modelTypeList.isEmpty() && ModelLoadManager.loadJob?.isActive != true) {
            ModelLoadManager.initLoadAllModels()
        }
    }
}

/**
 * The home chat's model setup: once the model lists have loaded, the saved (or default) model
 * choice is shown and the page's load state set (failed when no model group came).
 */
class LoadConfigTask(private val viewModel: ChatHomeViewModel, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.makeSurePlayingModel()
    }
}

/**
 * The home page's load indicator follows the model load state: the loading icon while loading,
 * the retry icon (which runs refreshHome) after a failure, neither once loaded.
 */
class IndicatorCollectTask(private val host: HomeFragment2, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.homeChatViewModel.loadStateFlow.collect { state ->
            host.viewBinding.ivLoading.visibility = if (state == LoadState2.LOADING) View.VISIBLE else View.GONE
            host.viewBinding.ivRetryLoad.visibility = if (state == LoadState2.FAILED) View.VISIBLE else View.GONE
        }
    }
}

/** The home shortcut bar follows the home page's preload: each preload state refills the tabs. */
class BrandTask(private val viewModel: ChatHomeViewModel, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreloadManager.stateStore.collect { state -> ShortcutLoadLambda(viewModel).invoke(state) }
    }
}

/** Asks the app to open the AI image page (a shortcut without its own source). */
class OpenImageGenEvent

/** The key the kept chat session is filed under: the signed-in user's uid. */
object SessionKeys {
    fun current(): String = UserDbManager.currentUid()
}

/** The shortcuts the app offers by itself, shown when the server gives none. */
typealias AgentListDefaults = ShortcutPresets

/** The built-in shortcut bar (think, web search, writing helpers, picture and file recognition). */
val ShortcutPresets.defaultShortcuts: List<com.solrodor.kmzs.bean.Shortcut>
    get() = allShortcuts


/** Started with the page's view: each time the page is resumed, the voice permission check is reported. */
class ViewCreatedTask(private val host: HomeFragment2, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ResumedLifecycleLambda(host)()
    }
}

/** The fragment the home page's binder belongs to. */
val HomeFragment2.baseFragment: com.talmevan.kitcommon.base.BaseFragment get() = fragment

/** Set while a voice input was asked for (the record permission request), until it is reported or ends. */
val HomeFragment2.sendingFlag: java.util.concurrent.atomic.AtomicBoolean get() = isSending

/** Reports "voice_auth_show" once after a voice permission request. */
internal suspend operator fun VoiceAuthShowJob.invoke() = execute()
