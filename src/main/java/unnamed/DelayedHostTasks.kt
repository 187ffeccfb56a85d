package unnamed

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenImageChatContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// The coroutines the AI image page (DelayedHost) starts.

/** The page's start: its view model's UI actions (model views redrawn, styles loaded) reach the page. */
class InitChatTask(private val host: DelayedHost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.viewModel().events.receiveAsFlow().collect(UiStateCollector(host, 1))
    }
}

/** Sends [content] handed to the page ("submit now"): points are checked, then it is generated. */
class SubmitChatTask(private val host: DelayedHost, private val content: GenImageChatContent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.generateImageChat(content)
    }
}

/** Puts a batch's settings (models, ratio, count, style, prompt) back on the page for editing. */
internal typealias ReEditChatTask = ApplyGenImageChatLambda

/**
 * Generates [content] again (the big image page's "generate again"), as the chat's own "generate
 * again" does: its pictures are uploaded if needed and a new batch is submitted and followed.
 */
class RegenerateChatTask(
    private val host: DelayedHost,
    private val content: GenImageChatContent,
    private val streaming: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.chatHistoryManager.prepareGenerate(content)
    }
}

/** Loads the offered image models (once at a time), then runs [onLoaded]. */
class ConfigLoadTask(private val onLoaded: () -> Any?, private val holder: ImageConfigHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ImageConfigHolder.channelModels.startJobIfIdle()
        onLoaded()
    }
}

/** Loads the image style list; the result reaches the page as a FetchImageStylesSuccess action. */
class ConfigSyncTask(private val holder: ImageConfigHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ImageStyleLoader.load(holder)
    }
}

/**
 * Layout listener of a page's input box: [kind] 3 (the AI image page) keeps the chat list's
 * bottom padding matching the box's height whenever that height changes.
 */
class LayoutChangeHandler(private val kind: Int, private val host: DelayedHost) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val height = bottom - top
        if (height != oldBottom - oldTop) host.adjustChatPadding(height)
    }
}

/**
 * Runs once the points check passed: the typed prompt goes out with the page's settings (ratio,
 * count, style, chosen models) and reference pictures, and the input is cleared.
 */
class GenerateAction(private val host: DelayedHost, private val cost: Int) : () -> Unit {
    override fun invoke() {
        val prompt = host.binding().edInput.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) return
        val prefs = GenImagePrefs.instance
        val content = GenImageChatContent().apply {
            setPrompt(prompt)
            setAspectRatio(prefs.getString2("image_ratio", "9:16") ?: "9:16")
            setGenerateImageNum(prefs.getImageCount())
            setStyleId(prefs.getImageStyle()?.id?.toLong() ?: 0L)
            setGenModels(ImageConfigHolder.channelModels.models.toList())
            setReferPics(ArrayList(host.fileAdapter()?.files ?: emptyList()))
        }
        host.binding().edInput.setText("")
        host.fileAdapter()?.clearFiles()
        host.updatePicListVisibility()
        host.hostFragment().lifecycleScope.launch { host.chatHistoryManager.prepareGenerate(content) }
    }
}

/** A plain waiting dialog shown for a set time before an action runs. */
object WaitingDialogs {
    /** Shows a spinner over [activity] for [waitMillis] ms, then closes it and runs [action]. */
    fun show(activity: FragmentActivity, waitMillis: Long, action: () -> Unit) {
        val dialog = Dialog(activity).apply {
            setCancelable(false)
            setContentView(ProgressBar(activity))
        }
        dialog.show()
        activity.lifecycleScope.launch {
            try {
                delay(waitMillis)
            } finally {
                dialog.dismiss()
            }
            action()
        }
    }
}
