package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.google.gson.Gson
import com.solrodor.kmzs.bean.ClawChatMessageListResult
import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.business.guide.GuideActivity
import com.solrodor.kmzs.business.point.PointRecordActivity
import com.talmevan.kitcommon.log.LogHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.transform
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * A premium membership the debug page puts in place of the user's own: whether it is valid, the
 * day it expires ("yyyy-MM-dd"), the days left and the label of its length.
 */
data class MemberState(
    val validFlag: Boolean,
    val expireDate: String,
    val daysLeft: Int,
    val monthLabel: String,
)

/** Marks the stored user as VIP ([vip]) or not; the flag stays until the next user info fetch. */
fun UserSessionManager.overrideVip(vip: Boolean) {
    val user = getUserInfo() ?: return
    user.membershipStatus = if (vip) "ACTIVE" else "EXPIRED"
    UserPrefs.getInstance().setUserInfo(user)
    LogHelper.e("DebugUser", "override vip=$vip")
}

/**
 * Puts [state] on the stored user: a valid state makes an ACTIVE premium (level 2) membership
 * that ends on its expire date; an invalid one drops the premium level.
 */
fun UserSessionManager.overrideMemberState(state: MemberState) {
    val user = getUserInfo() ?: return
    if (state.validFlag) {
        user.membershipStatus = "ACTIVE"
        user.membershipLevel = 2
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(state.expireDate)?.time }
            .getOrNull()?.let { user.membershipExpiresAt = it }
    } else {
        user.membershipLevel = 1
    }
    UserPrefs.getInstance().setUserInfo(user)
    LogHelper.e("DebugUser", "override member=$state")
}

/** Pages of other modules that the debug page opens. */
class ModuleNav2 private constructor() {
    val pointsDetail = PointsDetailEntry()

    companion object {
        val instance: ModuleNav2 by lazy { ModuleNav2() }
    }
}

/** The points record page, opened over the activity that holds the given fragment manager. */
class PointsDetailEntry {
    fun show(fragmentManager: FragmentManager) {
        val activity: Activity = fragmentManager.fragments.firstNotNullOfOrNull { it.activity }
            ?: PhoneLoginHelper.getTopActivity() ?: return
        activity.startActivity(Intent(activity, PointRecordActivity::class.java).putExtra("source", "Debug"))
    }
}

/** The SKU groups the debug page opens the plan sheet for. */
enum class SkuSnapshotType {
    MEMBER_TEXT_DRAFT,
}

/** Takes the raw data of each claw chat stream event. */
interface ClawStreamSink {
    fun onSseEvent(data: String)
}

/**
 * Collects the reply of the debug page's claw ask: the text segments of the streamed events, by
 * segment id, and shows the whole reply once the stream ends.
 */
class ClawChatController(private val activity: BaseViewBindingActivity) : ClawStreamSink {
    private val segments = LinkedHashMap<String, StringBuilder>()
    private var ended = false

    override fun onSseEvent(data: String) {
        val payload = runCatching { Gson().fromJson(data, ClawSsePayload::class.java) }.getOrNull() ?: return
        val segment = payload.segment ?: return
        if (payload.type != ClawSsePayload.TYPE_SEGMENT || segment.kind != ClawSsePayload.KIND_TEXT) return
        val text = segments.getOrPut(segment.segmentId.orEmpty()) { StringBuilder() }
        // A full body replaces what came before; a delta is appended.
        if (segment.bodyText != null) {
            text.setLength(0)
            text.append(segment.bodyText)
        } else {
            segment.bodyDelta?.let { text.append(it) }
        }
    }

    /** The reply so far, segments in the order they started. */
    fun reply(): String = segments.values.joinToString("")

    /** Ends the stream once; later calls do nothing. */
    fun endStream(reason: String) {
        if (ended) return
        ended = true
        val reply = reply()
        LogHelper.e("ClawAsk", "stream end reason=$reason reply=$reply")
        if (!activity.isFinishing && reply.isNotBlank()) ToastUtils2.showMessage(reply)
    }
}

/**
 * The user's claw chat event stream (GET api/v1/claw/chat/events) as a flow of its events; a
 * stream failure ends the flow with its cause; [onOpen] runs once the stream has opened.
 */
fun SseClientHolder.eventStream(onOpen: () -> Unit = {}): Flow<SseEvent> = callbackFlow<SseEvent2> {
    val url = "${ServerHosts.apiBase()}api/v1/claw/chat/events".toHttpUrl().newBuilder()
        .apply {
            for ((k, v) in CommonUtils3.buildCloudParams(AppContextHolder.getAppContext())) {
                addQueryParameter(k, v)
            }
        }
        .build()
    val request = Request.Builder()
        .url(url)
        .get()
        .header("Authorization", "Bearer ${PhoneLoginHelper.getAuthToken()}")
        .header("Accept", "text/event-stream")
        .build()
    val source = eventSourceFactory.value.newEventSource(request, SseEventListener(channel, 1))
    awaitClose { source.cancel() }
}.transform { event ->
    when (event) {
        is OpenEvent -> onOpen()
        is SseEvent -> emit(event)
        is Failure3 -> throw event.throwable ?: java.io.IOException("sse failed: ${event.response?.code}")
        else -> Unit
    }
}

/** What a guide popup shows: its guide type and sub type, over the bound activity. */
class GuidePopupBuilder {
    var activity: Activity? = null
    var type: Int = 0
    var subType: Int = 0

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }
}

/** Opens the guide pages for the builder's type, then runs the callback. */
class GuidePopup(private val builder: GuidePopupBuilder) {
    fun show(onShown: () -> Unit) {
        val activity = builder.activity ?: return
        activity.startActivity(
            Intent(activity, GuideActivity::class.java)
                .putExtra("type", builder.type)
                .putExtra("subType", builder.subType)
        )
        onShown()
    }
}

/**
 * The message list of conversation [userDialog] narrowed to the message sent with
 * [clientMessageId] and the replies to it; null when the request fails.
 */
suspend fun NetworkInterceptorConfig.fetchesMessageList(
    clientMessageId: String,
    userDialog: String,
): ClawChatMessageListResult? =
    try {
        apiService().listClawChatMessages(userDialog, null, null, null)?.result?.let { page ->
            val sentIds = page.data.orEmpty().filter { it.clientMessageId == clientMessageId }.mapNotNull { it.id }
            page.copy(data = page.data?.filter { it.clientMessageId == clientMessageId || it.replyToMessageId in sentIds })
        }
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
