package unnamed

import android.net.Uri
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AuthTask
import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaInfo
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Writer
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Locale
import java.util.Queue
import org.json.JSONObject

/**
 * Shared callback: [kind] selects the behaviour of each entry point and
 * [target] holds the object that entry point works on.
 */
class ActionDispatcher(
    @JvmField var kind: Int,
    @JvmField var target: Any?
) : AsrInputTarget, ReportCallback {

    /**
     * The no-argument form uses kind 13 and leaves the target null.
     */
    constructor() : this(13, null)

    // The argument is not used; the shared slides document loader becomes the target.
    constructor(source: Any?) : this(12, AppModules.clawPptHelper)

    override fun onError(i: Int, str: String) {
        // Kind 14 reopens the behaviour report cycle on its handler; the other kinds are in ActionDispatcherUnwired.
        when (kind) {
            14 -> {
                CommonUtils.behaviorHandler?.post(ReportTask(2))
            }
        }
    }

    override fun onTimeout() {
        onError(-1, "timeout")
    }

    override fun onSuccess(jsonObject: JSONObject) {
        // Kind 14 posts the target list to the behaviour handler.
        when (kind) {
            14 -> {
                val callback = ReportEventTask(target as ArrayList<*>, 0)
                CommonUtils.behaviorHandler?.post(callback)
            }
        }
    }

    /** Kind 12: the doc of pptId as the server has it now, or null when the request fails. */
    suspend fun fetchDoc(pptId: String): SlidesDoc? =
        runCatching { (target as ClawPptHelper).loadSlidesDocById(pptId) }.getOrNull()

    /** Kind 12: the outline stored under outlineId. */
    suspend fun fetchOutline(outlineId: String): SlidesOutline = AppModules.outlineRepository.fetchOutline(outlineId)

    // Looks the document up by id, or by the two other keys when the id is blank.
    suspend fun queryWithFallback(
        monitorGroup: String,
        metricCategory: String,
        operationId: String,
        sequenceNumber: Long
    ): Pair<DocInfo?, Any?> {
        return try {
            // A blank id, meaning empty or only whitespace, switches to the two-key lookup.
            val doc = if (!monitorGroup.isBlank()) {
                (target as DocRepository).fetchById(monitorGroup)
            } else {
                (target as DocRepository).fetchByKeys(metricCategory, operationId)
            }
            doc to ResultFactory.create(doc, null, sequenceNumber)
        } catch (e: DocRequestException) {
            null to ResultFactory.create(null, e.code, sequenceNumber)
        } catch (e: Exception) {
            null to ResultFactory.create(null, -1, sequenceNumber)
        }
    }

}
