/*
 * Routes one callback argument from the home screen to an action picked by the constructor's kind:
 * kind 1 applies shared content, kind 24 sends typed text as a message, and kind 8 sends a
 * recommendation's preset prompt, while any other kind does nothing. The handler keeps no state
 * beyond its two fields and reaches the fragment's view models, lifecycle scope and send methods
 * through the host. For a recommendation, the click is tracked, login and sending are checked, the
 * payload and statistics are built, and then the message is sent and its success tracked.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.PasswordState
import com.solrodor.kmzs.bean.RecommendBean
import com.solrodor.kmzs.bean.ShareResBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.jvm.internal.Lambda

/** Single-argument callback of the home screen; [kind] selects what it does. */
class ClickActionHandler2(@JvmField val host: HomeFragment2, @JvmField val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Each kind expects one argument type: kind 1 a ShareResBean or null, kind 8 a RecommendBean,
     * kind 24 a String. An argument of another type throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                // A null argument returns at once, so the pending share value in the view model is
                // left as it is.
                val data = p1 as ShareResBean? ?: return
                // A share with no URIs and only blank text is not applied, but the pending value
                // is still cleared below.
                if (data.uris.isNotEmpty() || data.sharedText.isNotBlank()) {
                    // A delayed share is applied from a coroutine in the fragment's lifecycle
                    // scope, so it is cancelled when that lifecycle is destroyed.
                    if (data.isNeedDelay) {
                        CommonUtils.launch(
                            host.fragment.lifecycleScope,
                            null,
                            null,
                            ShareInputSetup(host, data, null),
                            3
                        )
                    } else {
                        host.applyShareContent(data.sharedText, data.isImage, data.uris)
                    }
                }
                // Every non-null share is marked consumed here, whether or not it was applied.
                host.homeViewModel.shareData.value = null
            }
            24 -> {
                // The intent confirm was cancelled: the typed text goes out as a plain message. The
                // cast is non-null, so a null text throws instead of being skipped.
                val cmd = p1 as String
                host.sendContent(null, cmd)
            }
            8 -> {
                val data = p1 as RecommendBean
                val contentMap = mapOf("rec_id" to data.id.toLong().toString())
                // The click is tracked before the login and send checks, so it counts even when
                // nothing is sent.
                trackEvent("rec_ctn_click", contentMap)
                // A logged-out user gets event 15 with a dialogue login request on the bus, and
                // nothing is sent.
                if (!UserSession.isLoggedIn()) {
                    val bus = EventBusHolder.getInstance()
                    val eventMsg = EventMsg(15, LoginEvent("dialogue"))
                    bus.post(eventMsg)
                    return
                }
                if (!host.canSend()) return
                val chatMap = mutableMapOf<String, Any?>().apply {
                    put("content", data.presetContent)
                    val imageUrl = data.presetImageUrl
                    // A missing or blank preset image leaves the payload with the content only.
                    if (imageUrl == null || imageUrl.isBlank()) return@apply
                    val imageUrlx = data.presetImageUrl
                    if (imageUrlx.isBlank()) {
                        put("files", mutableListOf(data.presetImageUrl))
                    } else {
                        // The extension is the text after the last dot, lower-cased: photo.JPG
                        // goes under images, report.pdf under files, and a URL with no dot counts
                        // as a file.
                        val extension = imageUrlx.substringAfterLast('.').lowercase()
                        val imageExts = listOf("jpg", "jpeg", "png", "webp")
                        if (imageExts.contains(extension)) {
                            put("images", mutableListOf(data.presetImageUrl))
                        } else {
                            put("files", mutableListOf(data.presetImageUrl))
                        }
                    }
                }
                // The business code is added only when the agent code is present and not blank.
                data.agentCode?.let {
                    if (it.isNotBlank()) {
                        chatMap.put("businessCode", it)
                    }
                }
                val session = host.homeChatViewModel
                val analyticsParams = mutableMapOf<String, Any?>("dialogue_type" to "rec_ctn")
                // Without a preset image, stats come from the view model's files. With one,
                // they count exactly one image or one file and no list.
                val stats = if (data.presetImageUrl.isNullOrBlank()) {
                    val list = session.files
                    // Both mode flags default to false when the key-value store has no value.
                    val primaryMode = KvStore.getInstance().getBoolean("key_enable_think", false)
                    val secondaryMode = KvStore.getInstance().getBoolean("key_enable_refer", false)
                    ChatExt.buildSendParams(primaryMode, secondaryMode, list)
                } else {
                    val url = data.presetImageUrl
                    val isImage = if (url.isBlank()) false else {
                        val ext = url.substringAfterLast('.').lowercase()
                        listOf("jpg", "jpeg", "png", "webp").contains(ext)
                    }
                    val imageCount = if (isImage) 1 else 0
                    // XOR with 1 flips the count, so an image URL gives 1 image and 0 files, and
                    // any other URL gives 0 images and 1 file.
                    val fileCount = imageCount xor 1
                    val primaryMode = KvStore.getInstance().getBoolean("key_enable_think", false)
                    val secondaryMode = KvStore.getInstance().getBoolean("key_enable_refer", false)
                    ChatExt.buildSendParams(primaryMode, secondaryMode, emptyList(), imageCount, fileCount)
                }
                ChatExt.fillParams(analyticsParams, stats)
                // One model-use event is tracked for each chosen model, all with the same
                // statistics; a null model name is reported as an empty string.
                for (model in session.chosenModels) {
                    val modelName = model.name ?: ""
                    AnalyticsEvents.trackDialogueModelUse(
                        modelName,
                        stats.modelCapability,
                        stats.multimodalUse,
                        stats.fileQuantity,
                        stats.pictureQuantity
                    )
                }
                session.sendMessageWithParams(chatMap, null, false, analyticsParams)
                // Success is tracked right after the send call returns, with no check of any
                // result.
                val content2 = mapOf("rec_id" to data.id.toLong().toString())
                trackEvent("rec_ctn_success", content2)
            }
            // The other kinds, which no file constructs, are in ClickActionHandler2Unwired.
        }
    }
}
