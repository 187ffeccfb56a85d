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

/** Library internals moved out of [ActionDispatcher]: nothing in the app calls them; they need library-internal classes no file holds. */
class ActionDispatcherLibraryCopy(
    @JvmField var kind: Int,
    @JvmField var target: Any?
) : ListCallback, Task, ByteConverter, AuthCallback, TypeHolder, EmitterSource {

    // Kind 10 keeps no target; every other kind starts with an empty pool queue.
    constructor(kind: Int) : this(kind, if (kind != 10) ArrayDeque<PoolEntry>(0) else null)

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
