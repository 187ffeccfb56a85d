/*
 * Provides app-wide helpers for a slides chat feature. The instance methods fetch slide documents
 * and share info through the network API and map the results. The class also listens for
 * phone-number pre-fetch results and records them in PhoneLoginConfig. Its companion holds gates
 * that either return true or show a login, subscribe, charge or toast prompt and return false. It
 * also has pricing helpers that pick model codes first and then price them, and a binder that
 * reuses card views. Two separate nullable slots hold instances: sharedInstance, filled by
 * getInstance, and activeInstance with riskClient, filled by the Context extension at the end.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.bytedance.ads.convert.BDConvert
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.bean.clawFormatTypeLabelRes
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesShareResultDto
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import com.solrodor.kmzs.eventbus.EventMsg
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Timer
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class ClawPptHelper : PreLoginResultListener {

    /**
     * Null ids are sent as empty strings, and pptId goes to the API as the messageId parameter;
     * the unwrapped DTO is then turned into the app model by SlidesMapper.
     */
    suspend fun loadSlidesDoc(sessionId: String?, pptId: String?) =
        SlidesMapper.fromDocDto(ApiResponses.unwrap(NetworkInterceptorConfig.api().getSlidesDocByMessage(messageId = pptId.orEmpty(), sessionId = sessionId.orEmpty())))

    /**
     * Fetches by slides id alone, with a null id sent as an empty string, and maps the unwrapped
     * result the same way as loadSlidesDoc.
     */
    suspend fun loadSlidesDocById(pptId: String?) =
        SlidesMapper.fromDocDto(ApiResponses.unwrap(NetworkInterceptorConfig.api().getSlidesDoc(pptId.orEmpty())))

    /**
     * Never returns null: a null DTO gives an info with four empty strings, and each missing field
     * is replaced by an empty string.
     */
    suspend fun shareSlides(sessionId: String?, pptId: String?): SlidesShareInfo {
        val params = mapOf<String, Any>("sessionId" to sessionId.orEmpty(), "pptId" to pptId.orEmpty())
        val dto = ApiResponses.unwrap(NetworkInterceptorConfig.api().shareSlides(params))
        return if (dto == null) {
            SlidesShareInfo("", "", "", "")
        } else {
            SlidesShareInfo(
                SlidesMapper.idText(dto.pptId),
                dto.downloadUrl ?: "",
                dto.filename ?: "",
                dto.shareUrl ?: ""
            )
        }
    }

    /**
     * A failed pre-fetch only resets the state to 0, so later code sees that no number is held.
     */
    override fun onTokenFailed(code: String, reason: String) {
        LogUtil.debug(
            "PhoneLoginHelper",
            "\u9884\u53d6\u53f7\u5931\u8d25(\u4e0d\u5f71\u54cd\u4e4b\u540e\u6b63\u786e\u53d6\u53f7)\uff1a, " + reason
        )
        PhoneLoginConfig.preGotNumState = 0
    }

    /**
     * A successful pre-fetch logs the raw result and marks the state as STATE_GOT.
     */
    override fun onTokenSuccess(result: String) {
        LogUtil.debug("PhoneLoginHelper", "\u9884\u53d6\u53f7\u6210\u529f: " + result)
        PhoneLoginConfig.preGotNumState = PhoneLoginConfig.STATE_GOT
    }


    companion object {
        /**
         * The shared store of the signed-in user's info and points (sp_user_info).
         */
        @JvmStatic
        fun userPrefs(): UserPrefs = UserPrefs.lazyPrefs.value as UserPrefs

        /** The same store: the signed-in user's info and points. */
        @JvmStatic
        fun getBalanceState(): UserPrefs = userPrefs()

        /** The store of the video generation settings (sp_gen_videos). */
        @JvmStatic
        fun videoPrefs(): VideoGenPrefs = VideoGenPrefs.getInstance()

        /**
         * Returns the same VideoGenPrefs object as videoPrefs, under another name.
         */
        @JvmStatic
        fun getCloudState(): VideoGenPrefs = videoPrefs()

        /**
         * Lazily filled by getInstance; it is separate from activeInstance, so the two slots can
         * hold different helpers.
         */
        @JvmField
        var sharedInstance: ClawPptHelper? = null

        /**
         * Filled by the Context.getInstance extension, together with riskClient.
         */
        @JvmField
        var activeInstance: ClawPptHelper? = null

        /** The shared device-report client, set with [activeInstance] by Context.getInstance. */
        @JvmField
        var riskClient: ReportServiceClient? = null

        @JvmField
        var mode: Int = 1

        @JvmField
        var enabled: Boolean = true

        /**
         * A helper created when the companion loads; it exists to serve as a
         * PreLoginResultListener for the pre-fetch callbacks above.
         */
        @JvmField
        val tokenListener = ClawPptHelper()

        @JvmField
        val idColumns = arrayOf("_id")

        /**
         * Zero or negative timestamps give an empty string.
         */
        @JvmStatic
        fun formatDate(timestamp: Long): String {
            if (timestamp <= 0L) {
                return ""
            }
            // values below 10^10 are taken as seconds
            val millis = if (timestamp < 10000000000L) timestamp * 1000L else timestamp
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
        }

        /**
         * Formats in the device time zone and locale; an invalid pattern makes
         * DateTimeFormatter.ofPattern throw IllegalArgumentException.
         */
        @JvmStatic
        fun formatTime(millis: Long, pattern: String): String {
            val formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
            return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(formatter)
        }

        /**
         * The match is exact and case-sensitive on the enum name, so null, "normal" or any unknown
         * name falls back to NORMAL.
         */
        @JvmStatic
        fun parseChatMode(name: String?): ChatMode {
            return ChatMode.entries.firstOrNull { it.name == name } ?: ChatMode.NORMAL
        }

        /**
         * Only the two exact names map to their channels; null and every other value give
         * ORIGINAL_COMMERCE.
         */
        @JvmStatic
        fun parseSourceType(name: String?): CarryChannel {
            return when (name) {
                "HOT_REPLICA" -> CarryChannel.HOT_REPLICA
                "STORE_VISIT" -> CarryChannel.STORE_VISIT
                else -> CarryChannel.ORIGINAL_COMMERCE
            }
        }

        /**
         * Synchronized on the companion, so concurrent first calls create only one helper for
         * sharedInstance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ClawPptHelper {
            if (sharedInstance == null) {
                sharedInstance = ClawPptHelper()
            }
            return sharedInstance!!
        }

        /**
         * Returns false when logged out or when no current user is available.
         */
        @JvmStatic
        fun isVip(): Boolean {
            var vip = false
            if (UserSession.isLoggedIn()) {
                UserSession.currentUser()?.isVip
                val info = UserSession.currentUser()
                if (info != null) {
                    vip = info.isVip
                }
            }
            return vip
        }

        /**
         * Does nothing when the claw setting is off; a null or blank from is not put into the
         * intent.
         */
        @JvmStatic
        fun openClawIntro(context: Activity, from: String?) {
            if (!SettingsInitializer.isClawEnabled()) {
                return
            }
            val intent = Intent(context, ClawIntroActivity::class.java)
            if (from != null && from.isNotBlank()) {
                intent.putExtra("extra_from", from)
            }
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        fun openStoreVisit(context: Context) {
            // The STORE_VISIT channel is saved before the screen starts, so the activity can read
            // it once it opens.
            LinkUtils.saveConfig(CarryChannel.STORE_VISIT, null, null)
            ContextCompat.startActivity(context, Intent(context, StoreVisitActivity::class.java), null)
        }

        /**
         * When skipForVip is true and the user is VIP, the balance is not read at all. Otherwise a
         * balance of 0 or less blocks the action: a VIP user goes to the charge screen, anyone
         * else gets the subscribe prompt.
         */
        @JvmStatic
        fun checkPoints(context: Context, source: String, skipForVip: Boolean): Boolean {
            var allowed = true
            try {
                if (!skipForVip || !isVip()) {
                    if (userPrefs().getIntegral().toInt() <= 0) {
                        if (isVip()) {
                            PointChargeActivity.start(context, source)
                        } else {
                            PremiumGuard.tryShowSubscribe(context, source)
                        }
                        allowed = false
                    }
                }
            } catch (e: Exception) {
                // an unreadable balance lets the action through
            }
            return allowed
        }

        /**
         * Keeps the order of selectedModelCodes. A code missing from modelItems gets a new model
         * carrying only that code, so the result always has one entry per code.
         */
        @JvmStatic
        fun resolveModels(
            content: GenImageChatContent,
            modelItems: List<WordGenPicModel>
        ): ArrayList<WordGenPicModel> {
            val codes = selectedModelCodes(content)
            val result = ArrayList<WordGenPicModel>(codes.size)
            for (code in codes) {
                var model = modelItems.firstOrNull { it.code == code }
                if (model == null) {
                    model = WordGenPicModel()
                    model.code = code
                }
                result.add(model)
            }
            return result
        }

        /**
         * The dialog shows only if it was never permanently dismissed, the current time has
         * reached the snooze time (a default of 0 always passes) and the activity is neither
         * finishing nor destroyed.
         */
        @JvmStatic
        fun showGoodReviewDialog(activity: FragmentActivity) {
            val prefs = CommonUtils.preferences()
            val canShow = if (!prefs.getBoolean("good_review_permanently_dismissed", false)) {
                val snoozeUntil = prefs.getLong("good_review_snooze_until", 0L)
                System.currentTimeMillis() >= snoozeUntil
            } else {
                false
            }
            // The logged flag ignores the activity state, so "show-true" can appear when no dialog
            // is shown.
            LogHelper.e("GoodReviewDialog", "show-$canShow")
            val store = CommonUtils.preferences()
            if (!store.getBoolean("good_review_permanently_dismissed", false)) {
                val snoozeUntil = store.getLong("good_review_snooze_until", 0L)
                if (System.currentTimeMillis() >= snoozeUntil && !activity.isFinishing && !activity.isDestroyed) {
                    val dialog = RateDialog(activity)
                    // Both callbacks are cleared, so the dialog runs with no praise or complaint
                    // handler from here.
                    dialog.praiseCallback = null
                    dialog.complainCallback = null
                    dialog.show()
                }
            }
        }

        /**
         * Shows the busy toast and tracks the block event tagged with the caller's from value.
         */
        @JvmStatic
        fun showSlidesBusy(from: String) {
            ToastUtil.show(R.string.slides_busy)
            EventTracker.track("pptpro_send_block_show", mapOf("from" to from))
        }

        /**
         * Inclusive range from start up to Long.MAX_VALUE.
         */
        @JvmStatic
        fun spanFrom(start: Long): LongRange = LongRange(start, Long.MAX_VALUE)

        /**
         * Binds one card per file into [container]. Bits of [flags] pick the defaults:
         * 0x10 default share action, 0x20 default download action,
         * 0x80 shows share and download, 0x200 forces retry on.
         */
        @JvmStatic
        fun bindFileCards(
            container: LinearLayoutCompat,
            files: List<HomeFileBean>,
            onRetry: (HomeFileBean) -> Unit,
            onOpen: ((HomeFileBean) -> Unit)?,
            onShare: ((HomeFileBean) -> Unit)?,
            onDownload: ((HomeFileBean) -> Unit)?,
            onOpenOther: (HomeFileBean) -> Unit,
            retryEnabled: Boolean,
            flags: Int
        ) {
            // Without the 0x10 bit, onShare must be non-null or the !! throws before any card is
            // bound; the same holds for onDownload and 0x20.
            val shareAction: (HomeFileBean) -> Unit =
                if ((flags and 0x10) != 0) DefaultFileActions.SHARE else onShare!!
            val downloadAction: (HomeFileBean) -> Unit =
                if ((flags and 0x20) != 0) DefaultFileActions.DOWNLOAD else onDownload!!
            val showActions = (flags and 0x80) != 0
            val allowRetry = if ((flags and 0x200) != 0) true else retryEnabled
            // An empty list hides the container and drops all cards.
            container.visibility = if (files.isNotEmpty()) View.VISIBLE else View.GONE
            if (files.isEmpty()) {
                container.removeAllViews()
                return
            }
            val inflater = LayoutInflater.from(container.context)
            // Existing card views are reused by position: extra trailing cards are removed here,
            // and missing ones are inflated below.
            while (container.childCount > files.size) {
                container.removeViewAt(container.childCount - 1)
            }
            for ((index, bean) in files.withIndex()) {
                val childAt: View = if (index < container.childCount) {
                    container.getChildAt(index)
                } else {
                    val view = ClawFileCardBinding.bind(
                        inflater.inflate(R.layout.item_claw_file_card, container, false)
                    ).root
                    container.addView(view)
                    view
                }
                val params = childAt.layoutParams as ViewGroup.MarginLayoutParams
                // The first card sits flush at the top, and each later card gets a 14 dp gap above
                // it.
                params.topMargin = if (index == 0) 0 else CoroutineLauncher.dp(14)
                childAt.layoutParams = params
                val binding = ClawFileCardBinding.bind(childAt)
                val kind = bean.clawAttachKind()

                val nameView = binding.tvFileName as AppCompatTextView
                var fileName = bean.mFileName ?: ""
                // The name is cut after the last / or \ and before the last dot, so
                // "docs/report.final.pptx" shows "report.final". For ".hidden" the title comes out
                // blank, so the full base name ".hidden" is shown instead.
                val baseName = fileName.substringAfterLast('/').substringAfterLast('\\')
                var title = baseName.substringBeforeLast('.')
                if (title.isBlank()) {
                    if (baseName.isNotBlank()) {
                        fileName = baseName
                    }
                    title = fileName
                }
                nameView.text = title

                val metaView = binding.tvFileMeta as AppCompatTextView
                var meta = binding.root.context.getString(bean.clawFormatTypeLabelRes())
                var sizeText = ""
                val fileSize = bean.mFileSize
                // Sizes of 0 or less leave the meta line as the format label alone.
                if (fileSize > 0L) {
                    val unit = BigDecimal(1024)
                    val total = BigDecimal(fileSize)
                    // Starts in KB with two decimals and moves up a unit while the value is at
                    // least 1024, stopping at TB. For example, 1536 bytes gives 1.50 KB, 5242880
                    // bytes gives 5120.00 KB, which becomes 5.00 MB, and 1 byte gives 0.00 KB.
                    var value = total.divide(unit, 2, RoundingMode.HALF_UP)
                    var divisor = unit
                    var unitIndex = 0
                    val units = arrayOf("KB", "MB", "GB", "TB")
                    while (unitIndex < units.lastIndex && value >= unit) {
                        unitIndex++
                        divisor = divisor.multiply(unit)
                        value = total.divide(divisor, 2, RoundingMode.HALF_UP)
                    }
                    sizeText = value.toPlainString() + " " + units[unitIndex]
                }
                if (sizeText.isNotBlank()) {
                    meta = binding.root.context.getString(R.string.str_claw_file_meta, meta, sizeText)
                }
                metaView.text = meta
                binding.ivFileIcon.setImageResource(kind.getIconRes())

                // Status 1 counts as finished: only then can share and download show, and they
                // also need the 0x80 bit.
                val done = bean.status == 1
                val shareView = binding.ivShare as AppCompatImageView
                shareView.visibility = if (done && showActions) View.VISIBLE else View.GONE
                val downloadView = binding.ivDownload as AppCompatImageView
                downloadView.visibility = if (done && showActions) View.VISIBLE else View.GONE

                val retryView = binding.ivRetryLoad as AppCompatImageView
                val progressView = binding.progressBar as ProgressBar
                // Status 0 shows the progress bar, status 2 shows retry only when allowed, and any
                // other status hides both.
                when (bean.status) {
                    0 -> {
                        retryView.visibility = View.GONE
                        progressView.visibility = View.VISIBLE
                    }
                    2 -> {
                        retryView.visibility = if (allowRetry) View.VISIBLE else View.GONE
                        progressView.visibility = View.GONE
                    }
                    else -> {
                        retryView.visibility = View.GONE
                        progressView.visibility = View.GONE
                    }
                }

                // Each listener checks its condition again at click time, since the reused views
                // keep these listeners from the last bind.
                CommonUtils.setOnSafeClickListener(retryView) {
                    if (allowRetry) onRetry(bean)
                }
                CommonUtils.setOnSafeClickListener(binding.container as ConstraintLayout) {
                    // A card opens only when finished. onOpen is used when given, and onOpenOther
                    // otherwise.
                    if (bean.status == 1) {
                        ClawFileClickAction(true, bean, kind, onOpen ?: onOpenOther, binding, onOpenOther)(it)
                    }
                }
                CommonUtils.setOnSafeClickListener(shareView) {
                    if (showActions) shareAction(bean)
                }
                CommonUtils.setOnSafeClickListener(downloadView) {
                    if (showActions) downloadAction(bean)
                }
            }
        }

        /** Bit 8 of [flags] selects the default task type "ppt". */
        @JvmStatic
        fun startPptTask(fragment: Fragment, taskId: Long, taskType: String?, onProceed: () -> Unit, flags: Int) {
            // Without bit 8, taskType must be non-null or the !! throws. A taskId of 0 or less is
            // tracked as a null id.
            val type: String = if ((flags and 8) != 0) "ppt" else taskType!!
            val id: Long? = if (taskId <= 0L) null else taskId
            AnalyticsEvents.trackTaskSubmit("", type, id?.toString())
            // When logged out, the login event is posted and onProceed is not called; when logged
            // in, the cost confirmation receives onProceed.
            if (!UserSession.isLoggedIn()) {
                AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            } else {
                PptCostConfirm.show(fragment, taskId, "dialogue", onProceed)
            }
        }

        /**
         * A logged-out user gets the login event and false. A VIP user gets true. Otherwise a
         * balance that is not a number, or is 0 or less, shows the subscribe prompt and returns
         * false.
         */
        @JvmStatic
        fun checkPptAccess(context: Context): Boolean {
            if (!UserSession.isLoggedIn()) {
                AppEventBus.getDefault().post(EventMsg(15, LoginEvent("ai_ppt_v2")))
                return false
            }
            val vip: Boolean
            if (UserSession.isLoggedIn()) {
                UserSession.currentUser()?.isVip
                val info = UserSession.currentUser()
                vip = info?.isVip ?: false
            } else {
                vip = false
            }
            if (vip) {
                return true
            }
            val points = userPrefs().getIntegral().toLongOrNull()
            if ((points ?: 0L) <= 0L) {
                PremiumGuard.tryShowSubscribe(context, "ai_ppt_v2")
                return false
            }
            return true
        }

        @JvmStatic
        fun checkNetwork(): Boolean {
            // Passes only when the monitor reports a validated connection; otherwise it shows the
            // network error toast.
            if (NetworkMonitor.getInstance().isValidated) {
                return true
            }
            ToastUtil.show(R.string.slides_network_error)
            return false
        }

        /** Distinct model codes of the chat, falling back to the models of its image entries. */
        @JvmStatic
        fun selectedModelCodes(chatContent: GenImageChatContent): List<String> {
            val codes = ArrayList<String>()
            for (model in chatContent.genModels) {
                val code = model.code
                // Null and blank codes are skipped, and duplicates are removed with the first
                // order kept.
                if (code != null && code.isNotBlank()) {
                    codes.add(code)
                }
            }
            val distinctCodes = codes.distinct()
            if (distinctCodes.isNotEmpty()) {
                return distinctCodes
            }
            // Used only when no model code was found on the chat itself; entries with blank models
            // are skipped.
            val entryModels = ArrayList<String>()
            for (entry in chatContent.genImageEntries) {
                val model = entry.model
                if (!model.isBlank()) {
                    entryModels.add(model)
                }
            }
            return entryModels.distinct()
        }

        /**
         * Adds up the per-image costs, with negatives counted as 0, and multiplies by the image
         * count. For example, costs of 2 and 3 with 4 images give 20. No models, or an image count
         * of 0 or less, gives 0.
         */
        @JvmStatic
        fun calculatePoints(imageCount: Int, selectModels: List<WordGenPicModel>): Long {
            var total = 0L
            if (!selectModels.isEmpty() && imageCount > 0) {
                for (model in selectModels) {
                    total += model.pointCostPerImage.coerceAtLeast(0).toLong()
                }
                total *= imageCount.toLong()
            }
            return total
        }

        /**
         * Unlike resolveModels, codes missing from the catalog are dropped here, so they add
         * nothing to the price.
         */
        @JvmStatic
        fun calculateTotalPoints(chatContent: GenImageChatContent, catalogModels: List<WordGenPicModel>): Long {
            val codes = selectedModelCodes(chatContent)
            val models = ArrayList<WordGenPicModel>()
            for (code in codes) {
                val model = catalogModels.firstOrNull { it.code == code }
                if (model != null) {
                    models.add(model)
                }
            }
            return calculatePoints(chatContent.generateImageNum, models)
        }

        @JvmStatic
        fun getOrCreateUser(uid: String): PrefsCache {
            return PrefsCache.getOrCreateUser(uid)
        }
    }
}

/**
 * A null receiver returns null even when a helper already exists. riskClient is set again each
 * time the helper slot is found empty.
 */
fun Context?.getInstance(value: String): ClawPptHelper? {
    this ?: return null
    // The helper is checked without a lock, but the client is created at most once under the class
    // lock. value is used only when that client is first created.
    if (ClawPptHelper.activeInstance == null) {
        // 创建共享的 ReportServiceClient，再创建 helper
        val client = synchronized(ReportServiceClient::class.java) {
            if (ReportServiceClient.instance == null) {
                ReportServiceClient.instance = ReportServiceClient(this, value)
            }
            ReportServiceClient.instance
        }
        ClawPptHelper.riskClient = client
        ClawPptHelper.activeInstance = ClawPptHelper()
    }
    return ClawPptHelper.activeInstance
}
