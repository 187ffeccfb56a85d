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
) : ListCallback, AsrInputTarget, Task, ByteConverter, AuthCallback, MediaPickCallback, TypeHolder, EmitterSource {

    /**
     * The no-argument form uses kind 13 and leaves the target null.
     */
    constructor() : this(13, null)

    // Kind 10 keeps no target; every other kind starts with an empty pool queue.
    constructor(kind: Int) : this(kind, if (kind != 10) ArrayDeque<PoolEntry>(0) else null)

    // The argument is not used; the shared document repository becomes the target.
    constructor(source: Any?) : this(12, AppGraph.docRepository)

    /**
     * Kind 5 reads big-endian, and limit caps what getShortAt can see. With 10 bytes and limit 6,
     * remaining() is 6, so index 4 reads bytes 4 and 5, while index 5 gives -1.
     */
    constructor(bytes: ByteArray, limit: Int) : this(
        5,
        (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    )

    // Registers both OAID callbacks with the bound service; returns "" once done, null without a service.
    @Throws(RemoteException::class)
    override fun call(service: Any?): Any? {
        // A null service skips both transactions, and the call returns null.
        val oaidService = service as OaidService?
        var result: Any? = null
        if (oaidService != null) {
            val idCallback = (target as OaidClient).idCallback
            val remote = (oaidService as OaidServiceProxy).remote
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            // Each transaction sends one callback binder. readException rethrows a remote failure,
            // so a failure on the first skips the second.
            try {
                data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
                data.writeStrongBinder(idCallback)
                remote.transact(2, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            val limitCallback = (target as OaidClient).limitCallback
            val limitData = Parcel.obtain()
            val limitReply = Parcel.obtain()
            try {
                limitData.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService")
                limitData.writeStrongBinder(limitCallback)
                remote.transact(3, limitData, limitReply, 0)
                limitReply.readException()
            } finally {
                limitReply.recycle()
                limitData.recycle()
            }
            // The empty string only marks that both registrations went through.
            result = ""
        }
        return result
    }

    override fun onFailure(code: Int, message: String?) {
        // Kind 14 reports failure on the main thread. Every other kind fails the session directly.
        when (kind) {
            14 -> {
                MainThread.handler.post(StatusRunnable(2))
            }
            else -> {
                (target as RequestSession).complete(false)
            }
        }
    }

    override fun onSuccess(json: JSONObject) {
        // Kind 14 posts the target list to the main thread. Other kinds pass the data on only when
        // ret is 200 and a data object is present. Every other outcome, including applyData
        // returning false, completes the session with false.
        when (kind) {
            14 -> {
                val handler = MainThread.handler
                val callback = ResultRunnable(target as ArrayList<*>, 0)
                handler.post(callback)
            }
            else -> {
                if (json.optInt("ret") == 200) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        val session = target as RequestSession
                        val success = session.applyData(data)
                        if (!success) {
                            (target as RequestSession).complete(false)
                        }
                    } else {
                        (target as RequestSession).complete(false)
                    }
                } else {
                    (target as RequestSession).complete(false)
                }
            }
        }
    }

    /**
     * Paired with convert: the declared class matches the ByteArrayInputStream it builds.
     */
    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    override fun onTaskDone() {
        AuthTask.a(target as AuthTask)
    }

    override fun getType(): Type {
        return target as Type
    }

    override fun subscribe(emitter: SourceEmitter): Any? {
        val handle = EmitterHandle(emitter)
        emitter.setCancellable(EmitterCancel(0, this, handle))
        return handle
    }

    override fun onMediaPicked(imageMedias: ArrayList<ImageMedia>) {
        when (kind) {
            0 -> {
                val uris = imageMedias.map { it.uri }
                UriListHost.addUris(target as UriListHost, uris, 6)
            }
            1 -> {
                val uris = imageMedias.map { it.uri }
                // Only the first picked uri is used. It replaces any earlier selection.
                if (uris.isNotEmpty()) {
                    val dialog = target as AiPptCreateTemplateDialog
                    if (uris.isNotEmpty()) {
                        val context = dialog.requireContext()
                        // The hashed timestamp name is used only when the document reports no
                        // name.
                        val timestampName = Hashing.hash(System.currentTimeMillis().toString()) + ".jpg"
                        val firstUri = uris.first()
                        val docFile = DocumentFile.fromSingleUri(dialog.requireContext(), firstUri)
                        if (docFile != null && docFile.exists()) {
                            val fileName = docFile.name ?: timestampName
                            val mimeType = context.contentResolver.getType(firstUri) ?: "image/jpeg"
                            val fileBean = HomeFileBean()
                            fileBean.type = 1
                            fileBean.uri = firstUri
                            fileBean.mFileSize = docFile.length()
                            // Locale.ROOT keeps lowercasing independent of the device language.
                            fileBean.mFileType = mimeType.lowercase(Locale.ROOT)
                            fileBean.localPath = ""
                            fileBean.mFileName = fileName
                            fileBean.status = 0
                            dialog.selectedFile = fileBean
                            val mediaUris = dialog.selectedUris
                            // Clearing before adding keeps exactly one selected uri.
                            mediaUris.clear()
                            mediaUris.add(firstUri)
                            dialog.showPreview(firstUri)
                            dialog.refreshState()
                        } else {
                            // A missing document leaves the previous selection and preview
                            // untouched.
                            Toasts.showRes(R.string.aippt_template_create_upload_failed)
                        }
                    }
                }
            }
            2 -> {
                val uris = imageMedias.map { it.uri }
                if (uris.isNotEmpty()) {
                    val uriString = uris[0].toString()
                    ImageUriHost.setImageUri(target as ImageUriHost, uriString)
                }
            }
            3 -> {
                // Media without a uri are passed over. The first one that has a uri is used.
                val currentMedia = imageMedias.firstOrNull { it.uri != null }
                val mediaInfo: MediaInfo? = currentMedia
                if (mediaInfo != null) {
                    try {
                        CarryVideoProduct.onReferenceVideoPicked(target as CarryVideoProduct, mediaInfo.uri)
                    } catch (e: IllegalStateException) {
                        LogHelper.e("CarryVideoProduct", "onReferenceVideoPicked skipped: $e")
                    }
                }
            }
            4 -> {
                val image = imageMedias.firstOrNull()
                if (image != null) {
                    val page = target as CoverCopyPage
                    val applicationContext = page.requireHost().applicationContext
                    // The copy runs in the page's lifecycle scope and receives the application
                    // context.
                    Helpers.launch(
                        page.lifecycleOwner().lifecycleScope, null, null,
                        CoverCopyTask(applicationContext, image, page, null), 3
                    )
                }
            }
            5 -> {
                val host = target as ClawAttachPanel
                // Room is 20 minus what is already attached. With 17 attached and 5 picked, 3 are
                // taken and the limit toast is shown.
                val limit = 20 - host.viewModel().attachments.size
                if (limit <= 0) {
                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, 20))
                } else {
                    if (imageMedias.size > limit) {
                        Toasts.show(ResStrings.format(R.string.str_limit_photo_info, 20))
                    }
                    val data = ArrayList<HomeFileBean>()
                    var oversized = false
                    // Picks without a uri still use up a slot from take(limit).
                    for (picks in imageMedias.take(limit)) {
                        val picksToList = picks.uri ?: continue
                        var len = picks.size
                        var name = picks.name ?: ""
                        var mime = picks.mimeType ?: ""
                        if (mime.isBlank()) {
                            mime = if (picks.isVideo) "video/mp4" else "image/jpeg"
                        }
                        val file = DocumentFile.fromSingleUri(host.context(), picksToList)
                        if (file != null && file.exists()) {
                            // The picker's size wins. The document length is read only when the
                            // picker reports 0 or less.
                            if (len <= 0L) len = file.length()
                            if (name.isBlank()) {
                                val fileName = file.name
                                if (fileName != null) {
                                    name = fileName
                                }
                            }
                            val documentType = host.context().contentResolver.getType(picksToList)
                            // A resolver type, when present, overrides the picker's MIME type.
                            if (documentType != null) {
                                mime = documentType
                            }
                        }
                        if (name.isBlank()) {
                            val suffix = if (picks.isVideo) "mp4" else "jpg"
                            name = Hashing.hash(System.currentTimeMillis().toString()) + "." + suffix
                        }
                        // 200 * 1024 * 1024 is 209,715,200 bytes. The check runs after the size
                        // fill-in, so sizes the picker left unknown are measured first. Skipped
                        // videos raise one toast after the loop.
                        if (picks.isVideo && len > 200L * 1024 * 1024) {
                            oversized = true
                            continue
                        }
                        val bean = HomeFileBean()
                        bean.type = 1
                        bean.uri = picksToList
                        bean.mFileSize = len
                        bean.mFileType = mime.lowercase(Locale.ROOT)
                        bean.durationMs = if (picks.isVideo) picks.duration else 0L
                        bean.localPath = ""
                        bean.mFileName = name
                        bean.status = 0
                        data.add(bean)
                    }
                    if (oversized) {
                        Toasts.show(ResStrings.get(R.string.str_claw_video_size_limit))
                    }
                    // Called even when every pick was skipped and data is empty.
                    host.addFiles(data, true)
                }
            }
            6 -> {
                val maxPhoto = 10
                val uris = imageMedias.map { it.uri }
                val panel = target as HomeInputPanel
                if (uris.isNotEmpty()) {
                    val context = panel.hostContext()
                    if (context != null) {
                        val inputState = panel.inputState()
                        if (inputState != null) {
                            val inputQueue: Iterable<Uri>
                            // While a file is being edited, only one uri is taken and the count
                            // limit is not checked.
                            if (panel.editingFile == null) {
                                // With 8 files present, 2 slots remain. Picking 4 takes 2 and
                                // shows the toast.
                                val maxSize = maxPhoto - inputState.files.size
                                if (maxSize <= 0) {
                                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, maxPhoto))
                                    // No room at all returns without adding anything.
                                    return
                                }
                                if (uris.size > maxSize) {
                                    Toasts.show(ResStrings.format(R.string.str_limit_photo_info, maxPhoto))
                                }
                                inputQueue = uris.take(maxSize)
                            } else {
                                inputQueue = uris.take(1)
                            }
                            val data = ArrayList<HomeFileBean>()
                            for (fileUri in inputQueue) {
                                var name = Hashing.hash(System.currentTimeMillis().toString()) + ".jpg"
                                val file = DocumentFile.fromSingleUri(context, fileUri)
                                val len: Long
                                val type: String
                                if (file != null && file.exists()) {
                                    len = file.length()
                                    val fileName = file.name
                                    if (fileName != null) {
                                        name = fileName
                                    }
                                    val documentType = context.contentResolver.getType(fileUri)
                                    if (documentType != null) {
                                        LogHelper.e(
                                            panel.logTag(),
                                            "documentFile - type:" + documentType + ",size:" + len + ",fileName:" + fileName
                                        )
                                        type = documentType
                                    } else {
                                        type = "image/jpeg"
                                    }
                                } else {
                                    // An unreadable document is still added, with size 0 and type
                                    // image/jpeg.
                                    type = "image/jpeg"
                                    len = 0L
                                }
                                val bean = HomeFileBean()
                                bean.type = 1
                                bean.uri = fileUri
                                bean.mFileSize = len
                                bean.mFileType = type.lowercase(Locale.ROOT)
                                bean.localPath = ""
                                bean.mFileName = name
                                bean.status = 0
                                data.add(bean)
                            }
                            panel.addFiles(inputState, data)
                        }
                    }
                }
            }
            7 -> {
                val uris = imageMedias.map { it.uri }
                ChatPanel.sendUris(target as ChatPanel, uris, false, 6)
            }
            else -> {
                val uris = imageMedias.map { it.uri }
                CommInputView.addImageUris(target as CommInputView, uris, 6)
            }
        }
    }

    // Reschedules every transport context that still has pending events.
    override fun execute(): Any? {
        val job = target as ContextRescheduler
        val database = (job.store as EventStore).database()
        // The read runs inside the transaction. Scheduling happens only after endTransaction,
        // outside it.
        database.beginTransaction()
        val contexts = try {
            // The join keeps only contexts that have at least one event. distinct removes the
            // repeats that several events of one context produce.
            val rows = EventStore.withCursor(
                database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                ),
                DocRepository.contextReader
            ) as List<*>
            // Without this mark, endTransaction rolls back. An exception in the query skips it.
            database.setTransactionSuccessful()
            rows
        } finally {
            database.endTransaction()
        }
        for (item in contexts) {
            (job.scheduler as WorkScheduler).schedule(item as SendContext, 1, false)
        }
        return null
    }

    @Throws(IOException::class)
    fun toJson(writer: Writer, value: Any?) {
        val settings = target as JsonSettings
        val valueWriter = ValueWriter(writer, settings.mode, settings.style, settings.flags, settings.spacing)
        valueWriter.write(value)
        // finish completes the output before the underlying writer is flushed. The writer is not
        // closed here.
        valueWriter.finish()
        valueWriter.out.flush()
    }

    /**
     * A null binder gives null. An in-process implementation is returned as is. Any other binder
     * is wrapped in a proxy.
     */
    override fun asInterface(service: IBinder?): Any? {
        val oaidService: OaidService?
        if (service == null) {
            oaidService = null
        } else {
            val local = service.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService")
            if (local is OaidService) {
                oaidService = local
            } else {
                val proxy = OaidServiceProxy()
                proxy.remote = service
                oaidService = proxy
            }
        }
        return oaidService
    }

    override fun convert(bytes: ByteArray): Any? {
        return ByteArrayInputStream(bytes)
    }

    // Reads a big-endian short at the index, or -1 when fewer than two bytes remain.
    fun getShortAt(startIndex: Int): Short {
        val buffer = target as ByteBuffer
        return if (buffer.remaining() - startIndex >= 2) buffer.getShort(startIndex) else (-1).toShort()
    }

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

    /**
     * Synchronized because the target is an ArrayDeque, which does not lock by itself.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun recycle(value: PoolEntry) {
        // References are cleared before pooling so a queued entry holds no payload or owner.
        value.payload = null
        value.owner = null
        (target as Queue<PoolEntry>).offer(value)
    }
}
