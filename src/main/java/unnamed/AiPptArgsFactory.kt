/*
 * Holds a callback object whose input validation, invalid-input handling and screen closing all
 * switch on an integer kind, plus static helpers that launch the carry-video, record, audio-play
 * and media-detail screens, format durations, read preview-fragment arguments from a Bundle and
 * turn strings into a Uri. The constructors only set kind; the two-int constructor clamps it
 * through initKindWith. openMediaDetail fills the shared ClawMediaDetailActivity.sMediaItems list
 * before starting that screen, and the intent carries only an index into that list. finishActivity
 * reaches already-running screens through their sInstance holders.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.widget.CommInputView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale

/**
 * 多用途回调实现：各接口方法的具体行为由 [kind] 区分。
 */
class AiPptArgsFactory : SubmitAssert {

    /**
     * isValid and handleInvalid act differently only for 0 and 1, and finishActivity only for 20;
     * any other value takes each method's default branch.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Kind 18 takes every default branch: isValid needs non-blank text, and finishActivity closes
     * the media detail screen.
     */
    constructor() {
        kind = 18
    }

    constructor(kind: Int) {
        initKind(kind)
    }

    /**
     * Goes through initKindWith, so for example (35, x) gives kind 0 while (12, x) gives 12.
     */
    constructor(kind: Int, extra: Int) {
        initKindWith(kind, extra)
    }

    /**
     * Sets kind to 28 whatever the argument is, which again selects the default branches.
     */
    constructor(source: Any?) {
        kind = 28
    }

    /**
     * Assigns nothing, so kind keeps its initializer value 0, the "at least one file" validation
     * mode.
     */
    constructor(kind: Int, extra: Int, flags: Int)

    private fun initKind(kind: Int) {
        this.kind = kind;
    }

    // 1..29 原样保留，其余一律归 0
    private fun initKindWith(k: Int, e: Int) {
        this.kind = k;

        // Kind 0 lies outside 1..29 but still ends at 0, so the clamp never changes the 0
        // validation mode; -5 and 30 also become 0.
        when (k) {
            in 1..29 -> {
                initKind(k)
            }
            else -> {
                initKind(0)
            }
        }
    }

    companion object {

        @JvmField
        var instance: AiPptArgsFactory? = null

        /**
         * 启动带货视频页：先经 [LinkUtils.saveConfig] 暂存渠道与预置链接，再启本活动。
         */
        @JvmStatic
        public fun startCarryVideo(
            context: Context,
            defaultChannel: CarryChannel,
            directUrl: String?,
            obj: HomePreChildObj?,
        ) {
            // The direct URL and obj are not put into the intent; only saveConfig receives them,
            // and it runs before the activity is started. Only the channel name goes into the
            // extras.
            LinkUtils.saveConfig(defaultChannel, directUrl, obj)
            val intent = Intent(context, CarryVideoActivity::class.java)
                .apply { putExtra("extra_default_channel", defaultChannel.name) }
            ContextCompat.startActivity(context, intent, null)
        }

        /** [startCarryVideo] 的默认参数入口：mask 含位 2 时渠道取 ORIGINAL_COMMERCE。 */
        @JvmStatic
        public fun startCarryVideoDefault(
            context: Context,
            defaultChannel: CarryChannel?,
            mask: Int,
        ) {
            // Bit 2 overrides the given channel: mask 2 or 3 picks ORIGINAL_COMMERCE, mask 1 keeps
            // defaultChannel. If the bit is clear and defaultChannel is null, the !! below throws.
            val channel = if ((mask and 2) != 0) {
                CarryChannel.ORIGINAL_COMMERCE
            } else {
                defaultChannel
            }
            startCarryVideo(context, channel!!, null, null)
        }

        /**
         * 查询带货视频发布记录。
         */
        @JvmStatic
        public fun startCarryVideoRecord(
            context: Context,
            defaultChannel: CarryChannel,
            pendingRecordIds: List<Long>,
        ) {
            val intent = Intent(context, CarryVideoRecordActivity::class.java)
                .apply {
                    putExtra("extra_default_channel", defaultChannel.name)
                    // The list becomes a primitive long array for the extra, so an empty list
                    // gives an empty array.
                    putExtra("extra_pending_record_ids", pendingRecordIds.toLongArray())
                }
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        public fun startAudioPlay(
            context: Context,
            url: String,
            title: String?,
            needPresign: Boolean?,
        ) {
            val intent = Intent(context, ClawAudioPlayActivity::class.java)
                .apply {
                    putExtra("extra_audio_url", url)
                    putExtra("extra_audio_title", title.orEmpty())
                    // 未显式指定时：不带查询串的 http(s) 直链默认需签名
                    putExtra("extra_need_presign",
                        needPresign ?: ((url.startsWith("http://") || url.startsWith("https://")) && !url.contains('?')),
                    )
                }
            // Android needs NEW_TASK when an activity is started from a non-Activity context such
            // as an application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        public fun openMediaDetail(
            context: Activity,
            view: ImageView?,
            sourceFiles: List<HomeFileBean>,
            clicked: HomeFileBean,
        ) {
            // 候选：未失败的媒体附件，且有本地缓存或 presign 链接
            val flat = sourceFiles
                .asSequence()
                .filter { f -> f.clawAttachKind().isMedia() && f.status != 2 }
                .filter { f ->
                    ClawFileCache.existingLocalFile(f) != null ||
                        !f.presignUrl.isNullOrBlank()
                }
                .toMutableList()

            // 依次按附件键、presign 链接、本地路径定位点击项；前一项定位不到才试下一项
            var pos = -1
            // Using run with return@run lets each lookup stop the search as soon as it matches, so
            // a later key cannot overwrite an earlier hit.
            run {
                // A null or blank attachment key skips straight to the presign URL check.
                val clickedKey = ClawTimelineMapper.attachmentIdOf(clicked)
                if (!clickedKey.isNullOrBlank()) {
                    val found = flat.indexOfFirst { f -> ClawTimelineMapper.attachmentIdOf(f) == clickedKey }
                    if (found >= 0) {
                        pos = found
                        return@run
                    }
                }
                // A null URL becomes empty and so fails isNotBlank, which moves the search on to
                // the local path.
                val presignUrl = clicked.presignUrl ?: ""
                if (presignUrl.isNotBlank()) {
                    val found = flat.indexOfFirst { f -> f.presignUrl == presignUrl }
                    if (found >= 0) {
                        pos = found
                        return@run
                    }
                }
                val localPath = clicked.localPath ?: ""
                if (localPath.isNotBlank()) {
                    val found = flat.indexOfFirst { f -> f.localPath == localPath }
                    if (found >= 0) {
                        pos = found
                    }
                }
            }

            // If the clicked file was filtered out above (status 2, or neither a cached file nor a
            // presign link), pos stays -1 and the toast branch runs instead.
            if (flat.isNotEmpty() && pos >= 0 && pos < flat.size) {
                // This static list is shared with the detail screen and must be replaced before
                // the activity starts, because key_pos is only an index into it. clear() drops
                // whatever an earlier call left there.
                val list = ClawMediaDetailActivity.sMediaItems
                list.clear()
                list.addAll(flat)

                val transitionName = if (view != null) ViewCompat.getTransitionName(view) else null
                val isActivity = context is Activity
                // A shared-element transition is used only when a view is given and it has a
                // non-empty transition name. key_has_shared tells the target whether that
                // happened.
                val compat: ActivityOptionsCompat? =
                    if (isActivity && view != null && !transitionName.isNullOrEmpty()) {
                        ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, transitionName)
                    } else {
                        null
                    }
                val intent = Intent(context, ClawMediaDetailActivity::class.java)

                intent.putExtra("key_pos", pos)
                intent.putExtra("key_has_shared", compat != null)
                if (!isActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                if (isActivity) ContextCompat.startActivity(context, intent, compat?.toBundle()) else context.startActivity(intent)
                return
            }
            // This runs when there are no candidates or the clicked item is not found among them.
            if (context is Activity) {
                ToastUtils2.showToast(context, R.string.str_down_pic_fail)
            }
        }

        @JvmStatic
        public fun formatDuration(millis: Long): String {
            // Division truncates, so 999 ms counts as 0 s, and negative input clamps to 0 and
            // gives "0:00". For example 3,725,000 ms is 3725 s, which is 1 h 2 m 5 s and gives
            // "1:02:05"; 65,000 ms gives "1:05". Locale.US keeps the digits ASCII.
            val safeSeconds = (millis / 1000L).coerceAtLeast(0L)
            val hours = safeSeconds / 3600
            val minutes = (safeSeconds % 3600) / 60
            val secs = safeSeconds % 60
            return if (hours > 0) {
                String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
            } else {
                String.format(Locale.US, "%d:%02d", minutes, secs)
            }
        }

        @JvmStatic
        public fun reportUaidResult(uaidResult: ErrorReport2) {
            // Passes the result unchanged to the shared reporter.
            SingletonHolder2.reporter.setUserTrack(uaidResult)
        }

        @JvmStatic
        public fun fromBundle(bundle: Bundle): AiPptOutlinePreviewFragmentArgs {
            bundle.classLoader = AiPptOutlinePreviewFragmentArgs::class.java.classLoader
            val tmpOutlineId: String
            // Each key follows the same rule: if it is missing, a default is used; if it is
            // present but null, IllegalArgumentException is thrown. An empty bundle gives ("", "",
            // "REPLY", "talk_outline").
            if (bundle.containsKey("outlineId")) {
                tmpOutlineId = bundle.getString("outlineId")
                    ?: throw IllegalArgumentException("Argument \"outlineId\" is marked as non-null but was passed a null value.")
            } else {
                tmpOutlineId = ""
            }
            val tmpTaskId: String
            if (bundle.containsKey("taskId")) {
                tmpTaskId = bundle.getString("taskId")
                    ?: throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
            } else {
                tmpTaskId = ""
            }
            val tmpEntrySource: String
            if (bundle.containsKey("entrySource")) {
                tmpEntrySource = bundle.getString("entrySource")
                    ?: throw IllegalArgumentException("Argument \"entrySource\" is marked as non-null but was passed a null value.")
            } else {
                tmpEntrySource = "REPLY"
            }
            val tmpFrom: String
            if (bundle.containsKey("from")) {
                tmpFrom = bundle.getString("from")
                    ?: throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
            } else {
                tmpFrom = "talk_outline"
            }
            return AiPptOutlinePreviewFragmentArgs(tmpOutlineId, tmpTaskId, tmpEntrySource, tmpFrom)
        }

        @JvmStatic
        public fun toUri(raw: String): Uri {
            return when {
                raw.startsWith("http://") ||
                    raw.startsWith("https://") ||
                    raw.startsWith("file://") ||
                    raw.startsWith("content://") -> {
                    Uri.parse(raw)
                }
                else -> {
                    // 假设是本地文件路径
                    Uri.fromFile(File(raw))
                }
            }
        }
    }

    override fun handleInvalid(view: CommInputView) {
        // Every kind refreshes the input state; only kinds 0 and 1 also show a toast, and it names
        // the picture count that isValid requires.
        when (kind) {
            0 -> {
                view.refreshInputState()
                ToastUtils2.show(StringResources.getString(R.string.str_add_one_pic))
            }
            1 -> {
                view.refreshInputState()
                ToastUtils2.show(StringResources.getString(R.string.str_add_two_pic))
            }
            else -> {
                view.refreshInputState()
            }
        }
    }

    /**
     * Kind 0 passes with one or more files, kind 1 only with exactly two files (three fail), and
     * every other kind needs non-blank input text whatever the file list holds.
     */
    override fun isValid(inputText: String, files: List<*>): Boolean {
        return when (kind) {
            0 -> !files.isEmpty()
            1 -> files.size == 2
            else -> !inputText.isBlank()
        }
    }

    /**
     * Kind 20 closes the audio player and every other kind closes the media detail screen. In both
     * cases a screen that is missing, already finishing or destroyed is left alone.
     */
    fun finishActivity() {
        when (kind) {
            20 -> {
                val activity: Activity? = ClawAudioPlayActivity.sInstance.get()
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
            else -> {
                val activity: Activity? = ClawMediaDetailActivity.sInstance.get()
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
    }
}
