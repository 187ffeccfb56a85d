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
import com.tools.pay.PushMessageHandler
import com.tools.pay.entity.PushMessage


/** Library internals moved out of [SlidesExportManager]: nothing in the app calls them; they need library-internal classes no file holds. */
class SlidesExportManagerLibraryCopy : LaunchTracker, CursorMapper, ComponentProvider, ValueConverter, PointValueParser {

    @Synchronized
    fun reportAppLaunch() {
        // launchReported is shared by every instance. The event is sent at most once per process.
        // The flag is set before sending, so a failed send is not retried.
        if (launchReported) return
        launchReported = true
        val event = EventReport("launch_app")
        event.eventVersion = "2"
        event.extras = null
        event.send("Convert:EventReporterV2")
    }

    /**
     * The value must be a Cursor, or the cast throws. The result is false once the cursor is past
     * its last row.
     */
    override fun apply(value: Any): Any = (value as Cursor).moveToNext()

    override fun create(container: DependencyScope): Any = ScopedComponent()

    override fun convert(value: Any): Any = value.toString()


    @Throws(JsonReadException::class)
    override fun parse(reader: JsonTokenReader, scale: Float): Any {
        val token = reader.peek()
        val point: PointF
        // Tokens 1 and 3 are both read by PointJson.readPoint. Any token other than 1, 3 or 7
        // throws.
        if (token == 1) {
            point = PointJson.readPoint(reader, scale)
        } else if (token == 3) {
            point = PointJson.readPoint(reader, scale)
        } else {
            if (token != 7) {
                throw IllegalArgumentException("Cannot convert json to point. Next token is " + JsonTokens.describe(token))
            }
            // x is read before y, and each is multiplied by scale. Any values after the first two
            // are skipped so the reader is left past this value.
            point = PointF(reader.nextDouble().toFloat() * scale, reader.nextDouble().toFloat() * scale)
            while (reader.hasNext()) {
                reader.skipValue()
            }
        }
        return point
    }
}

/**
 * Companion members moved out of [SlidesExportManager]: nothing in the app calls them; they
 * need stream and handler classes no file holds (EventStreamClient, EventTapFlow, StreamEventStep,
 * EventValueCollector, IndexedHandler).
 */
object SlidesExportManagerCompanionLibraryCopy {
    @JvmField
    val sharedHandler = IndexedHandler(24)

    @JvmStatic
    suspend fun collectStream(
        params: Map<String, Any?>,
        onEvent: suspend (Any?) -> Unit,
        onValue: suspend (Any?) -> Unit
    ) {
        // A capacity of Int.MAX_VALUE keeps the buffer from limiting the stream events.
        val events = CoroutineSupport.buffered(
            EventStreamClient.open(params, eventId = "", lastEventId = "", reconnect = false),
            Int.MAX_VALUE
        )
        EventTapFlow(events, StreamEventStep(onEvent, null, 1)).collect(EventValueCollector(onValue))
    }
}
