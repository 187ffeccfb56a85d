/*
 * Gathers slide-deck network calls, error-code-to-message lookup, storage-permission gating and
 * some callback handlers in one class. Each network method calls apiService(), unwraps the
 * response and maps the DTO into an app model. Missing fields or bodies become empty strings,
 * empty lists, PPTX or ArtifactStatus.UNKNOWN instead of nulls. exportWithPolling calls
 * requestExport repeatedly until the status leaves PROCESSING or the poll limit is reached. The
 * "k_clear_water" KvStore flag is the inverse of the server's watermarkEnabled and is written by
 * updateClearWatermark and fetchUserPreference. Error text flows from getErrorMessageFromCode to
 * getErrorMessage to getErrorStringRes, with a connectivity-based generic message as the fallback.
 */
package unnamed

import android.database.Cursor
import android.graphics.PointF
import android.os.Build
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.PptTemplateParentBean
import com.solrodor.kmzs.bean.UserPreferenceBean
import com.solrodor.kmzs.bean.slides.SlidesArtifactsDto
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.bean.slides.SlidesExportResultDto
import com.solrodor.kmzs.bean.slides.SlidesTemplateOverviewDto
import com.mobile.auth.gatewayauth.TokenResultListener
import com.talmevan.kitcommon.log.LogHelper
import com.callaren.phonelogin.PhoneLoginHelper
import com.tools.pay.PushMessageHandler
import com.tools.pay.entity.PushMessage

/** Slides export, template and preference requests, error messages and storage permission requests. */
class SlidesExportManager : PushMessageHandler, TokenResultListener {

    constructor()

    /**
     * The variant argument is ignored; the companion's shared instances are all built through this
     * form with 0.
     */
    constructor(@Suppress("UNUSED_PARAMETER") variant: Int)

    /**
     * Returns 0 when durationMs is non-positive or the app is not in the foreground, and returns
     * durationMs when the wait times out or ends false; otherwise it returns the real elapsed
     * time. Example: durationMs = 5000 and WaitBlock finishes true after 1200 ms gives 1200.
     */
    suspend fun awaitDuration(durationMs: Long): Long {
        if (durationMs <= 0L) {
            ensureInitialized()
            return 0L
        }
        // In the background no timed wait happens: InactiveBlock runs on the work context and the
        // caller gets 0.
        if (!AppLifecycleObserver.isForeground.get()) {
            CoroutineSupport.runIn(AppLifecycleObserver.workContext, InactiveBlock(2, null))
            return 0L
        }
        // elapsedRealtime is monotonic, so wall-clock changes during the wait cannot distort the
        // measured duration.
        val start = SystemClock.elapsedRealtime()

        // withTimeoutOrNull yields null on timeout, so both null and false take the "not
        // completed" path.
        val completed = PrewarmCoroutine.withTimeoutOrNull(WaitBlock(2, null), durationMs) as Boolean?
        if (completed == null || !completed) return durationMs

        val duration = (SystemClock.elapsedRealtime() - start).coerceAtLeast(0L)

        // FinishBlock runs only on the completed path; timeouts and false results return before
        // reaching it.
        CoroutineSupport.runIn(AppLifecycleObserver.workContext, FinishBlock(2, null))

        return duration
    }

    /**
     * SaveFileAction is passed as onGranted with the default save-picture texts, so on Android 10
     * and later it runs at once with no permission prompt.
     */
    fun shareFile(
        activity: BaseViewBindingActivity,
        scope: LifecycleCoroutineScope,
        bean: HomeFileBean,
        waitDialog: LoadingDialog2
    ) {
        requestStoragePermission(activity, onGranted = SaveFileAction(activity, scope, bean, waitDialog))
    }

    /**
     * Returns the last result seen, which can still be PROCESSING when maxPolls runs out. Example:
     * maxPolls = 3 and a status that stays PROCESSING gives 4 requests, progress calls (0,3),
     * (1,3), (2,3), (3,3), and about 6000 ms of delay.
     */
    suspend fun exportWithPolling(
        sessionId: String,
        pptId: String,
        exportType: ExportFormat,
        maxPolls: Int,
        onProgress: ((Int, Int) -> Unit)?
    ): SlidesExportResult {
        // The first request happens before any delay, so an export that is already finished costs
        // no wait. maxPolls = 0 gives exactly one request and one progress call, (0,0).
        var result = AppModules.exportManager.requestExport(sessionId, pptId, exportType)
        var polls = 0
        onProgress?.invoke(polls, maxPolls)
        // Any status other than PROCESSING, including UNKNOWN from a null body, ends the loop at
        // once.
        while (result.status == ArtifactStatus.PROCESSING && polls < maxPolls) {
            // The delay suspends instead of blocking the thread; cancelling the calling coroutine
            // stops the polling here.
            kotlinx.coroutines.delay(POLL_DELAY_MS)
            result = AppModules.exportManager.requestExport(sessionId, pptId, exportType)
            polls++
            onProgress?.invoke(polls, maxPolls)
        }
        return result
    }

    suspend fun requestExport(
        sessionId: String,
        pptId: String,
        exportType: ExportFormat
    ): SlidesExportResult {
        // exportType is sent as its value string, and requestExport matches the reply against the
        // same value.
        val body = mapOf(
            "sessionId" to sessionId,
            "pptId" to pptId,
            "exportType" to exportType.value
        )
        val response = NetworkInterceptorConfig.instance.apiService()
        val dto = response.exportSlides(body).unwrap() as SlidesExportResultDto?
        if (dto != null) {
            val id = SlidesMapper.normalizeId(dto.pptId)
            // The match is case-insensitive; a null or unmatched exportType in the reply falls
            // back to PPTX.
            val format = ExportFormat.entries.firstOrNull {
                it.value.equals(dto.exportType, ignoreCase = true)
            } ?: ExportFormat.PPTX
            val status = ArtifactStatus.fromValue(dto.status)
            val downloadUrl = dto.downloadUrl ?: ""
            val filename = dto.filename ?: ""
            // Blank entries are dropped. Example: ["a", "", " "] becomes ["a"].
            val imageUrls = (dto.imageUrls ?: emptyList()).filter { !it.isBlank() }
            return SlidesExportResult(id, format, status, downloadUrl, filename, imageUrls)
        }
        // A null body gives an empty id, PPTX and UNKNOWN status, and polling treats that as a
        // finished result.
        return SlidesExportResult("", ExportFormat.PPTX, ArtifactStatus.UNKNOWN, "", "", emptyList<String>())
    }

    /**
     * Saves an outline the user wrote or edited (title = topic) and returns it as the server
     * keeps it; a blank outlineId makes a new outline.
     */
    suspend fun createSlidesOutline(topic: String, outlineId: String, pages: List<SlidesOutlinePage>): SlidesOutline {
        // Each page becomes a plain map with the keys pageId, title, points and part, which is the
        // shape the sync call receives.
        val body = mapOf(
            "outlineId" to outlineId,
            "title" to topic,
            "pages" to pages.map { mapOf("pageId" to it.pageId, "title" to it.title, "points" to it.points, "part" to it.part) }
        )
        // A null body still goes to fromOutlineDto, which decides what an empty outline looks
        // like.
        val dto = NetworkInterceptorConfig.instance.apiService().syncSlidesOutline(body).unwrap() as SlidesOutlineDto?
        return SlidesMapper.fromOutlineDto(dto)
    }

    /** The outline as the server keeps it. */
    suspend fun fetchOutline(outlineId: String): SlidesOutline {
        val dto = NetworkInterceptorConfig.instance.apiService().getSlidesOutline(outlineId).unwrap() as SlidesOutlineDto?
        return SlidesMapper.fromOutlineDto(dto)
    }

    /** The document a reply message made in the session. */
    suspend fun fetchDocAsync(messageId: String, sessionId: String): SlidesDoc {
        val dto = NetworkInterceptorConfig.instance.apiService().getSlidesDocByMessage(messageId, sessionId).unwrap() as SlidesDocDto?
        return SlidesMapper.fromDocDto(dto)
    }

    /**
     * Builds an index of a session's outlines and slide documents, with each list mapped item by
     * item in server order.
     */
    suspend fun fetchArtifacts(sessionId: String): SlidesArtifactIndex {
        val dto = NetworkInterceptorConfig.instance.apiService().getSlidesArtifacts(sessionId).unwrap() as SlidesArtifactsDto?
        if (dto == null) {
            // A null body gives a blank session id and two empty lists instead of an error.
            return SlidesArtifactIndex("", emptyList(), emptyList())
        }
        // Null outline lists become empty, null titles become "", and createTime passes through
        // unchanged.
        val outlines = (dto.outlines ?: emptyList()).map { outline ->
            SlidesArtifactOutline(
                SlidesMapper.normalizeId(outline.outlineId),
                outline.title ?: "",
                ArtifactStatus.fromValue(outline.status),
                outline.createTime
            )
        }
        // Each doc keeps both its own pptId and the outlineId it came from, both run through the
        // same normalizeId as the outline ids, so docs can be matched to outlines.
        val docs = (dto.docs ?: emptyList()).map { doc ->
            SlidesArtifactDoc(
                SlidesMapper.normalizeId(doc.pptId),
                SlidesMapper.normalizeId(doc.outlineId),
                doc.title ?: "",
                ArtifactStatus.fromValue(doc.status),
                doc.coverImageUrl ?: "",
                doc.createTime
            )
        }
        // A missing sessionId becomes "" rather than falling back to the requested sessionId.
        return SlidesArtifactIndex(dto.sessionId ?: "", outlines, docs)
    }


    /**
     * The push callbacks only log the message under the "MyApp" tag; they start no navigation or
     * other handling.
     */
    override fun onNewMessage(pushMessage: PushMessage) {
        LogHelper.i("MyApp", "onNewMessage() pushMessage = $pushMessage")
    }

    override fun onNotificationClick(pushMessage: PushMessage) {
        LogHelper.i("MyApp", "onNotificationClick() pushMessage = $pushMessage")
    }

    /**
     * A failure is only logged with the failure text s; checkEnvResult is left as it was and
     * notifyEnvChecked is not called.
     */
    override fun onTokenFailed(s: String) {
        AppLogger.error(
            "PhoneLoginHelper",
            "\u521d\u59cb\u5316\u65f6\u68c0\u67e5\u73af\u5883\u5931\u8d25 checkEnvAvailable false\uff1a$s"
        )
    }

    override fun onTokenSuccess(s: String) {
        // The result is stored before notifyEnvChecked runs, so it is already in place when the
        // notification is handled.
        PhoneLoginHelper.checkEnvResult = s
        AppLogger.info("\u521d\u59cb\u5316\u65f6\u68c0\u67e5\u73af\u5883\u6210\u529f checkEnvAvailable true\uff1a$s")
        PhoneLoginHelper.notifyEnvChecked(false)
    }

    suspend fun fetchTemplates(params: Map<String, Any?>): List<Any?> {
        // Every parameter value is turned into a string and null values become "", because the
        // template list call takes string values. A null body or null data gives an empty list.
        val data = (NetworkInterceptorConfig.instance.apiService().listPptTemplates(params.mapValues { it.value?.toString().orEmpty() }).unwrap() as PptTemplateParentBean?)?.data
            ?: emptyList()
        return data.map { SlidesMapper.toTemplateInfo(it) }
    }

    /**
     * Splits templates into user and system groups, each with image and text lists.
     */
    suspend fun fetchTemplateOverview(): SlidesTemplateOverview {
        val dto = NetworkInterceptorConfig.instance.apiService().getPptTemplateOverview().unwrap() as SlidesTemplateOverviewDto?
        if (dto == null) {
            // A null body gives four empty lists.
            return SlidesTemplateOverview(emptyList(), emptyList(), emptyList(), emptyList())
        }
        // A missing user or system group, or a missing list within one, becomes an empty list, so
        // the four lists are independent.
        val userImage = (dto.user?.image ?: emptyList()).map { SlidesMapper.toTemplateInfo(it) }
        val userText = (dto.user?.text ?: emptyList()).map { SlidesMapper.toTemplateInfo(it) }
        val systemImage = (dto.system?.image ?: emptyList()).map { SlidesMapper.toTemplateInfo(it) }
        val systemText = (dto.system?.text ?: emptyList()).map { SlidesMapper.toTemplateInfo(it) }
        return SlidesTemplateOverview(userImage, userText, systemImage, systemText)
    }

    /**
     * Returns whether the server accepted the change; the local flag changes only on success, so a
     * failed call leaves local and server state as they were.
     */
    suspend fun updateClearWatermark(clearWatermark: Boolean): Boolean {
        val api = NetworkInterceptorConfig.instance.apiService()
        // The server stores the opposite sense: clearWatermark = true sends watermarkEnabled =
        // false.
        val body = mapOf("watermarkEnabled" to !clearWatermark)
        val sus = api.updatePreference(body).isSus()
        if (sus) {
            KvStore.shared().putBoolean("k_clear_water", clearWatermark)
        }
        return sus
    }

    /**
     * Follows the same permission path as shareFile, but SaveFileAction is built here with the
     * bean as its first argument.
     */
    fun exportToDevice(
        activity: BaseViewBindingActivity,
        scope: LifecycleCoroutineScope,
        bean: HomeFileBean,
        waitDialog: LoadingDialog2
    ) {
        requestStoragePermission(activity, onGranted = SaveFileAction(bean, activity, scope, waitDialog))
    }

    /**
     * Returns null when the call fails or carries no preference; otherwise it syncs the watermark
     * flags locally and returns the bean.
     */
    suspend fun fetchUserPreference(): UserPreferenceBean? {
        val response = NetworkInterceptorConfig.instance.apiService().getUserPreference()
        // A response that is not successful is treated the same as an empty result.
        val data = if (response.isSus()) response else null
        val result = data?.result as UserPreferenceBean?
        if (result == null) return null
        val watermarkEnabled = result.watermarkEnabled
        // A null watermarkEnabled leaves both KvStore keys untouched. true stores k_clear_water =
        // false, and either value marks the watermark guide as shown.
        if (watermarkEnabled != null) {
            KvStore.shared().putBoolean("k_clear_water", !watermarkEnabled)
            KvStore.shared().putBoolean("k_watermark_guide_shown", true)
        }
        return result
    }

    companion object {
        /**
         * Fixed pause between export status requests, in milliseconds.
         */
        private const val POLL_DELAY_MS = 2000L

        @JvmField
        var launchReported = false

        // Shared instances, one for each role this class is used in.
        @JvmField
        val launchReporter = SlidesExportManager(0)

        @JvmField
        val cursorStepper = SlidesExportManager(0)

        @JvmField
        val componentProvider = SlidesExportManager(0)

        @JvmField
        val stringConverter = SlidesExportManager(0)

        @JvmField
        val pointParser = SlidesExportManager(0)

        @JvmField
        val pushHandler = SlidesExportManager(0)

        @JvmField
        val tokenListener = SlidesExportManager(0)

        @JvmField
        val exportRepository = SlidesExportManager(0)

        @JvmField
        val slidesRepository = SlidesExportManager(0)

        @JvmField
        val preferenceRepository = SlidesExportManager(0)

        @JvmField
        val storagePermissions = SlidesExportManager(0)

        /**
         * Dismisses only a dialog that is still showing, so repeated calls after it closes do
         * nothing.
         */
        @JvmStatic
        fun dismissWaitDialog(dialog: LoadingDialog2) {
            if (dialog.isShowing) dialog.dismiss()
        }

        /**
         * Builds a new bean and copies ten fields from src; any field not listed keeps the value a
         * fresh HomeFileBean() gives it.
         */
        @JvmStatic
        fun copyFileBean(src: HomeFileBean): HomeFileBean {
            return HomeFileBean().apply {
                mFileName = src.mFileName
                uri = src.uri
                localPath = src.localPath
                presignUrl = src.presignUrl
                thumbnailUrl = src.thumbnailUrl
                mFileSize = src.mFileSize
                type = src.type
                mFileType = src.mFileType
                status = src.status
                uploadProgress = src.uploadProgress
            }
        }

        /**
         * In the foreground this does nothing. In the background it suspends until IdleBlock has
         * run on the work context.
         */
        @JvmStatic
        suspend fun ensureInitialized() {
            if (!AppLifecycleObserver.isForeground.get()) {
                CoroutineSupport.runIn(AppLifecycleObserver.workContext, IdleBlock(2, null))
            }
        }

        /**
         * Reads connectivity at call time: connected gives the "request failed" text, offline
         * gives the network error text.
         */
        @JvmStatic
        fun getRequestErrorMessage(): String {
            return if (NetworkMonitor2.current().connected) {
                ChatUtils.getString3(R.string.string_request_failed)
            } else {
                ChatUtils.getString3(R.string.str_network_error)
            }
        }

        /**
         * True only for MEDIA_QUEUE, IMAGE, VIDEO and CARRY_VIDEO; getErrorStringRes uses it to
         * choose the media texts for 9122 to 9124.
         */
        @JvmStatic
        fun isMediaScene(scene: BizType): Boolean =
            scene == BizType.MEDIA_QUEUE ||
                scene == BizType.IMAGE ||
                scene == BizType.VIDEO ||
                scene == BizType.CARRY_VIDEO

        @JvmStatic
        fun requestStoragePermission(
            owner: BaseViewBindingActivity,
            titleRes: Int = R.string.str_storage_save_pic_title,
            infoRes: Int = R.string.str_storage_save_pic_info,
            tagRes: Int = R.string.str_permission_save_pic_tag,
            infoTagRes: Int = R.string.str_permission_save_pic_info,
            onGranted: () -> Unit
        ) {
            // From Android 10 (Q) onward, onGranted runs synchronously and no permission is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                onGranted()
                return
            }
            // On older versions a non-FragmentActivity owner gets an early return, and onGranted
            // is never called.
            if (owner !is FragmentActivity) return

            // A mutable list holding one storage permission request, which
            // requestPermissionsForOwner receives.
            val requests = mutableListOf(
                PermissionRequest(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            )

            // onGranted is handed to both the granted action and the rationale action, and the
            // rationale dialog uses titleRes and infoRes. The denied path gets only the two tag
            // strings, so a denial never reaches onGranted.
            PermissionRequester.requestPermissionsForOwner(
                owner,
                requests,
                GrantedAction(2, onGranted),
                StorageRationaleAction(owner, titleRes, infoRes, onGranted),
                StorageDeniedAction(tagRes, infoTagRes)
            )
        }

        /**
         * A code with no mapped string falls back to the connectivity-based generic message, so
         * the result is never empty.
         */
        @JvmStatic
        fun getErrorMessage(code: Int, scene: BizType): String {
            val resId = getErrorStringRes(code, scene)
            if (resId != null) {
                return ChatUtils.getString3(resId)
            }
            return getRequestErrorMessage()
        }

        @JvmStatic
        fun getErrorMessageFromCode(codeText: String?, scene: BizType): String {
            // A null or non-numeric codeText becomes -1. -1 has no mapping, so "abc" gives the
            // generic request error message.
            val code = codeText?.toIntOrNull() ?: -1
            return getErrorMessage(code, scene)
        }

        // The video scenes (VIDEO, CARRY_VIDEO) take the video variants of the messages.
        @JvmStatic
        fun getErrorStringRes(code: Int, scene: BizType): Int? {
            // Codes 9122 to 9124 map only in media scenes. Example: 9122 in a non-media scene gets
            // null here, finds no match below either, and ends as the generic message.
            val mediaRes = when (code) {
                9122 -> if (isMediaScene(scene)) R.string.biz_error_9122_media else null
                9123 -> if (isMediaScene(scene)) R.string.biz_error_9123_media else null
                9124 -> if (isMediaScene(scene)) R.string.biz_error_9124_media else null
                else -> null
            }
            if (mediaRes != null) return mediaRes
            // Code lookup is tried in three nested stages: 9218, 9219, 9126 and 9127 first, then
            // the 9xxx table, then the 100x codes. The first stage to match wins.
            return when (code) {
                9218 -> R.string.biz_error_9218
                9219 -> R.string.biz_error_9219
                9126 -> R.string.biz_error_9126
                9127 -> R.string.biz_error_9127
                else -> when (code) {
                    9001 -> R.string.biz_error_9001
                    9002 -> R.string.biz_error_9002
                    9003 -> R.string.biz_error_9003
                    9004 -> R.string.biz_error_9004
                    9005 -> R.string.biz_error_9005
                    9006 -> R.string.biz_error_9006
                    9007 -> R.string.biz_error_9007
                    9008 -> R.string.biz_error_9008
                    9009 -> R.string.biz_error_9009
                    9010 -> R.string.biz_error_9010
                    9011 -> R.string.biz_error_9011
                    9012 -> R.string.biz_error_9012
                    9013 -> R.string.biz_error_9013
                    9014 -> R.string.biz_error_9014
                    9015 -> R.string.biz_error_9015
                    9019 -> R.string.biz_error_9019
                    9070 -> R.string.biz_error_9070
                    9100 -> R.string.biz_error_9100
                    9101 -> R.string.biz_error_9101
                    9102 -> R.string.biz_error_9102
                    9103 -> R.string.biz_error_9103
                    // 9104 checks the scene enum directly, so VIDEO and CARRY_VIDEO get the video
                    // text and every other scene gets the default text.
                    9104 -> if (scene == BizType.VIDEO || scene == BizType.CARRY_VIDEO) R.string.biz_error_9104_video else R.string.biz_error_9104
                    9105 -> R.string.biz_error_9105
                    9106 -> R.string.biz_error_9106
                    9107 -> R.string.biz_error_9107
                    9108 -> R.string.biz_error_9108
                    9109 -> R.string.biz_error_9109
                    9110 -> R.string.biz_error_9110
                    9111 -> R.string.biz_error_9111
                    9112 -> R.string.biz_error_9112
                    9113 -> R.string.biz_error_9113
                    9114 -> R.string.biz_error_9114
                    9115 -> R.string.biz_error_9115
                    9116 -> R.string.biz_error_9116
                    9117 -> R.string.biz_error_9117
                    9118 -> R.string.biz_error_9118
                    9119 -> R.string.biz_error_9119
                    9200 -> R.string.biz_error_9200
                    9201 -> R.string.biz_error_9201
                    9202 -> R.string.biz_error_9202
                    9203 -> R.string.biz_error_9203
                    9204 -> R.string.biz_error_9204
                    9205 -> R.string.biz_error_9205
                    9206 -> R.string.biz_error_9206
                    9207 -> R.string.biz_error_9207
                    9208 -> R.string.biz_error_9208
                    9209 -> R.string.biz_error_9209
                    9210 -> R.string.biz_error_9210
                    9211 -> R.string.biz_error_9211
                    9212 -> R.string.biz_error_9212
                    9213 -> R.string.biz_error_9213
                    9300 -> R.string.biz_error_9300
                    // 9301, 9305 and 9315 choose their variant by scene ordinal 2 or 6 rather than
                    // by named constants. Reordering BizType would change which scenes get the
                    // video text.
                    9301 -> if (scene.ordinal == 2 || scene.ordinal == 6) R.string.biz_error_9301_video else R.string.biz_error_9301_image
                    9302 -> R.string.biz_error_9302
                    9303 -> R.string.biz_error_9303
                    9304 -> R.string.biz_error_9304
                    9305 -> if (scene.ordinal == 2 || scene.ordinal == 6) R.string.biz_error_9305_video else R.string.biz_error_9305
                    9306 -> R.string.biz_error_9306
                    9307 -> R.string.biz_error_9307
                    9308 -> R.string.biz_error_9308
                    9309 -> R.string.biz_error_9309
                    9310 -> R.string.biz_error_9310
                    9311 -> R.string.biz_error_9311
                    9312 -> R.string.biz_error_9312
                    9313 -> R.string.biz_error_9313
                    9314 -> R.string.biz_error_9314
                    9315 -> if (scene.ordinal == 2 || scene.ordinal == 6) R.string.biz_error_9315_video else R.string.biz_error_9315_image
                    9316 -> R.string.biz_error_9316
                    9317 -> R.string.biz_error_9317
                    9318 -> R.string.biz_error_9318
                    9320 -> R.string.biz_error_9320
                    9321 -> R.string.biz_error_9321
                    9322 -> R.string.biz_error_9322
                    9323 -> R.string.biz_error_9323
                    9400 -> R.string.biz_error_9400
                    9401 -> R.string.biz_error_9401
                    9402 -> R.string.biz_error_9402
                    9403 -> R.string.biz_error_9403
                    9404 -> R.string.biz_error_9404
                    9405 -> R.string.biz_error_9405
                    9406 -> R.string.biz_error_9406
                    9407 -> R.string.biz_error_9407
                    9408 -> R.string.biz_error_9408
                    9500 -> R.string.biz_error_9500
                    9501 -> R.string.biz_error_9501
                    9502 -> R.string.biz_error_9502
                    9503 -> R.string.biz_error_9503
                    9504 -> R.string.biz_error_9504
                    9505 -> R.string.biz_error_9505
                    9506 -> R.string.biz_error_9506
                    9507 -> R.string.biz_error_9507
                    9508 -> R.string.biz_error_9508
                    9509 -> R.string.biz_error_9509
                    9510 -> R.string.biz_error_9510
                    9511 -> R.string.biz_error_9511
                    9512 -> R.string.biz_error_9512
                    9513 -> R.string.biz_error_9513
                    9514 -> R.string.biz_error_9514
                    9515 -> R.string.biz_error_9515
                    9516 -> R.string.biz_error_9516
                    9517 -> R.string.biz_error_9517
                    9518 -> R.string.biz_error_9518
                    9519 -> R.string.biz_error_9519
                    9520 -> R.string.biz_error_9520
                    9521 -> R.string.biz_error_9521
                    9522 -> R.string.biz_error_9522
                    9523 -> R.string.biz_error_9523
                    else -> when (code) {
                        // 1001 maps to the same network-error text that getRequestErrorMessage
                        // uses when offline.
                        1001 -> R.string.str_network_error
                        // 1000 and 1005 share one branch, and the same ordinal test picks the
                        // video or picture text.
                        1000, 1005 -> if (scene.ordinal == 2 || scene.ordinal == 6) R.string.str_error_gen_video_1000 else R.string.str_error_word_gen_pic_1000
                        1002 -> R.string.str_error_word_gen_pic_1002
                        1003 -> R.string.str_error_word_gen_pic_1003
                        1004 -> R.string.str_error_word_gen_pic_1004
                        else -> null
                    }
                }
            }
        }
    }
}
