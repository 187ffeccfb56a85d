/*
 * Runs one panel action when a view is clicked, chosen by the case index it was built with: a sync
 * launch by type key, opening the intro, workbench, settings, preview or debug screens, playing an
 * asset audio file, showing a web-search sheet, or calling the message APIs. Cases 16 and 17 share
 * the presenter's stream fields (syncJob, resumePending, sentFlag, clientMessageId and the
 * sequence and seen-id state), so a reset by 16 changes what a later 17 does. Any index outside 0
 * to 28, including a negative one, falls through to the last settings launch.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawWebUrlRef
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import com.solrodor.kmzs.business.debug.ClawSsePreviewActivity
import com.solrodor.kmzs.business.debug.ObsGlideDebugActivity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/** Click handlers for the panel entries, selected by case index. */
class ClawPanelClickAction(
    private val controller: ClawAskPresenter, private val caseIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            // Cases 0 to 5 differ only in the type key and display label passed to launchSync.
            0 -> controller.launchSync("VIDEO_GENERATION", "AI视频")
            1 -> controller.launchSync("IMAGE_GENERATION", "AI生图")
            2 -> controller.launchSync("AI_PPT", "AI-PPT")
            3 -> controller.launchSync("SHORT_CUTS", "快捷方式")
            4 -> controller.launchSync("RECOMMEND_POPUP", "推荐弹窗")
            5 -> controller.launchSync("BANNER", "Banner")
            6 -> ClawIntroActivity.start(controller.activity, null)
            7 -> {
                // Audio play debug entry: copy asset audio to cache and open ClawAudioPlayActivity.
                val debugAudio = File(controller.activity.cacheDir, "claw_audio_debug.wav")
                // Reuse the cached copy when present; otherwise copy it from the assets.
                val audioFile = debugAudio.takeIf { it.exists() && it.length() > 0 }
                    ?: runCatching {
                        // This copy runs only when the cache file is missing or empty; use closes
                        // both streams even when copyTo throws.
                        controller.activity.assets.open("claw/debug_audio.wav").use { input ->
                            debugAudio.outputStream().use { output -> input.copyTo(output) }
                        }
                        // Checks the copy again, so an empty asset gives null here and playback is
                        // not started.
                        debugAudio.takeIf { it.exists() && it.length() > 0 }
                    }.onFailure { StringUtils.logError("copy debug audio failed:", it, LogHelper, "DebugActivity") }.getOrNull()

                // A null here comes from an exception (already logged in onFailure) or an empty
                // copy; both cases end in the failure toast.
                if (audioFile != null) {
                    ClawAudioPlayActivity.start(controller.activity, audioFile.absolutePath, audioFile.name, false)
                } else {
                    ToastUtils2.showResource(R.string.str_claw_audio_play_failed)
                }
            }
            8 -> {
                val context = controller.activity
                // Cleared before the gate check, so the flag is reset even when the gate refuses
                // and nothing opens.
                ClawEntryState.pending = false
                if (ClawAccessGate.isAvailable()) {
                    // A finished intro goes straight to the workbench; otherwise the intro screen
                    // opens first.
                    if (ClawIntroState.isIntroFinished()) {
                        ClawWorkbenchActivity.start(context)
                    } else {
                        ClawIntroActivity.start(context, null)
                    }
                }
            }
            // Opens the workbench directly, with none of the gate or intro checks that case 8
            // makes.
            9 -> ClawWorkbenchActivity.start(controller.activity)
            10 -> ClawSsePreviewActivity.start(controller.activity)
            11 -> {
                // Shows a sheet under the web-search title with four fixed link entries.
                ClawWebSearchBottomSheet(
                    controller.activity,
                    controller.activity.getString(R.string.str_claw_web_url_title_web_search),
                    listOf(
                        ClawWebUrlRef(
                            url = "https://www.baidu.com",
                            title = "百度一下，你就知道",
                            content = "全球最大的中文搜索引擎，致力于让网民更便捷地获取信息。",
                        ),
                        ClawWebUrlRef(
                            url = "https://www.bing.com",
                            title = "Bing",
                            content = "来自 Microsoft 的搜索引擎，可访问网页、图片与新闻。",
                        ),
                        ClawWebUrlRef(
                            url = "https://www.qq.com",
                            title = "腾讯网",
                            content = "新闻、娱乐与资讯门户，覆盖国内主流热点内容。",
                        ),
                        ClawWebUrlRef(
                            url = "https://www.zhihu.com",
                            title = "知乎",
                            content = "中文问答社区，讨论科技、生活与行业问题。",
                        ),
                    ),
                ).show()
            }
            // Other debug entries.
            12 -> ObsGlideDebugActivity.start(controller.activity)
            // Same workbench screen, opened in a given layout mode.
            13 -> ClawWorkbenchActivity.start(
                controller.activity,
                LayoutMode.EXHAUSTED_NO_POINTS
            )
            // Same workbench screen, with forceShow set.
            14 -> ClawWorkbenchActivity.start(
                controller.activity,
                forceShow = true
            )

            // The call runs in the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed.
            15 -> controller.activity.lifecycleScope.launch { ClawAgentManager.instance.startupAgent() }
            16 -> {
                // Reset the local stream state, then tear down the session.
                controller.resumePending = false
                // The job is cancelled before the reference is dropped; once syncJob is null, case
                // 17 sees no active job and starts a new stream.
                controller.syncJob?.cancel()
                controller.syncJob = null
                controller.conversationId = null
                // Resetting lastSeq to 0 and emptying seenMessageIds keeps progress and ids from
                // the old conversation out of the next stream.
                controller.lastSeq = 0L
                controller.seenMessageIds.clear()
                controller.sentFlag = false
                controller.clientMessageId = null
                controller.activity.lifecycleScope.launch { ClawAgentManager.instance.requestDestroySession() }
            }
            17 -> {
                // Starts the stream unless one is already running; resumes from the last sequence when pending.
                if (controller.syncJob?.isActive != true) {
                    // resumePending is cleared before the resume, so it covers only one start.
                    if (controller.resumePending) {
                        controller.resumePending = false
                        controller.startStream(assumeSent = true)
                    } else {
                        // On a fresh start, sentFlag is cleared and a new id is made, for example
                        // "cmsg_" plus a 36-character random UUID.
                        controller.sentFlag = false
                        controller.clientMessageId = "cmsg_" + UUID.randomUUID()
                        controller.startStream(assumeSent = false)
                    }
                }
            }
            18 -> controller.activity.lifecycleScope.launch {
                // Each call builds a fresh client message id. A null r also takes the Not found
                // branch, because r?.data is then null.
                val r = ApiClient.fetchesMessageList(clientMessageId = "cmsg_" + UUID.randomUUID(), userDialog = "xxxxxxxxx")
                if(r?.data != null)
                {
                    "fetchesMessageList onSuccess:\n$r" shl "fetchesMessageList onSuccess"
                }
                else
                {
                    "fetchesMessageList Not found\n$r" shl "fetchesMessageList"
                }
            }
            19 -> controller.activity.lifecycleScope.launch {
                // Logs the full result under the success tag when data is present, and under the
                // plain tag otherwise.
                val r = ApiClient.fetchLastConversation()
                if(r?.data != null)
                {
                    "fetchLastConversation onSuccess:\n$r" shl "fetchLastConversation onSuccess"
                }
                else
                {
                    "fetchLastConversation Not found\n$r" shl "fetchLastConversation"
                }
            }
            20 -> controller.activity.lifecycleScope.launch {
                // Same success and not-found logging as the cases above, here for a fixed
                // conversation id.
                val r = ApiClient.fetchConversationMessages(conversationId = "xxxxxxxxx")
                if(r?.data != null)
                {
                    "fetchConversationMessages onSuccess:\n$r" shl "fetchConversationMessages onSuccess"
                }
                else
                {
                    "fetchConversationMessages Not found\n$r" shl "fetchConversationMessages"
                }
            }
            // Opens settings with no layout mode or platform given.
            21 -> ClawSettingsActivity.start(controller.activity)

            // Settings panel in each layout mode and for each platform.
            22 -> ClawSettingsActivity.start(controller.activity, LayoutMode.SUFFICIENT)
            23 -> ClawSettingsActivity.start(controller.activity, LayoutMode.LOW)
            24 -> ClawSettingsActivity.start(controller.activity, LayoutMode.LOW_NO_POINTS)
            25 -> ClawSettingsActivity.start(controller.activity, LayoutMode.EXHAUSTED_WITH_POINTS)
            26 -> ClawSettingsActivity.start(controller.activity, LayoutMode.EXHAUSTED_NO_POINTS)
            27 -> ClawSettingsActivity.start(controller.activity, LayoutMode.LOAD_FAILED)
            // Opens settings for the WeChat platform with autoConnect on. The else branch below
            // does the same for the other platform value.
            28 -> ClawSettingsActivity.start(
                controller.activity,
                platform = AccessPlatform.WECHAT,
                autoConnect = true,
            )
            else -> ClawSettingsActivity.start(
                controller.activity,
                platform = AccessPlatform.FEISHU,
                autoConnect = true,
            )
        }
    }
}
