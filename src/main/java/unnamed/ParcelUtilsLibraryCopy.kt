package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.BigInteger
import java.net.Socket
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Moved out of ParcelUtils: copies of okio (socket sources and sinks), Play services safe-parcel
// reading, kotlinx coroutines (scope start, executor dispatcher) and kotlinx-serialization internals
// that nothing in the app calls; they need library-internal classes no file holds.
object ParcelUtilsLibraryCopy {

    @JvmField
    public val NO_DECISION: NamedSymbol = NamedSymbol("NO_DECISION", 1)

    public fun source(stream: InputStream): InputByteSource {
        val x = NetLogger.logger
        return InputByteSource(stream, SinkTimeout())
    }

    @Throws(IOException::class)
    public fun source(socket: Socket): ReadableSource {
        val x = NetLogger.logger
        val timeout: TimeoutWatchdog = SocketTimeout(socket)
        val inputStream = socket.getInputStream()
        return timeout.source(InputByteSource(inputStream, timeout))
    }

    @Throws(IOException::class)
    public fun Socket.sink(): ByteSink {
        val x = NetLogger.logger
        val timeout: TimeoutWatchdog = SocketTimeout(this)
        val outputStream = getOutputStream()
        return timeout.sink(OutputByteSink(outputStream, timeout))
    }

    public fun ByteSink.buffer(): BufferedSinkImpl
    {
        return BufferedSinkImpl(this)
    }

    public fun ReadableSource.buffer(): BufferedSourceImpl
    {
        return BufferedSourceImpl(this)
    }

    public fun AssertionError.isAndroidGetsocknameError(): Boolean
    {
        val x = NetLogger.logger
        if (cause != null) {
            val errorMessage = message
            if (errorMessage != null && errorMessage.contains("getsockname failed")) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the end position of the object payload, which callers later pass to checkNoOverread.
     */
    public fun Parcel.readObjectHeader(): Int
    {
        val header: Int = readInt()
        // The size is read before the start position is taken, so an extended size int is not counted
        // in the payload.
        val size: Int = readSize(
            this,
            header
        )
        val start: Int = dataPosition()
        // The low 16 bits must match the fixed object marker; the upper bits carry the size.
        if ((header and 65535).toChar() != '\u4f45') {
            val hexString: String = Integer.toHexString(header)
            if (hexString.length != 0) {
                throw ErrorReport("Expected object header. Got 0x$hexString", this)
            }
            throw ErrorReport("Expected object header. Got 0x", this)
        }
        // The first test catches int overflow: start 100 with size Int.MAX_VALUE wraps negative.
        if (size + start < start || size + start > dataSize()) {
            throw ErrorReport(
                "Size read is invalid start=$start end=${size + start}", this)
        }
        return size + start
    }

    public suspend fun runInScope(
        source: ScopeSource,
        handler: ScopeHandler,
        options: ScopeOptions,
        parts: Array<ScopePart>,
    )
    {
        val block = ScopedBlock(null, source, handler, options, parts)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val coroutine = ScopedCoroutine(continuation.context, continuation, 1)
            CoroutineStarts.startInScope(coroutine, coroutine, block)
        }
    }

    @Suppress("UNCHECKED_CAST")
    public fun PolymorphicSerializerBase.findDeserializer(decoder: StructureDecoder, serialName: String?): Deserializer
    {
        val serializersModule = decoder.serializersModule
        val polymorphicSerializer = this as ClassPolymorphicSerializer
        val module = serializersModule as SerializerModuleImpl
        val baseClass = polymorphicSerializer.baseClass
        val namedSerializers = module.namedSerializers[baseClass] as Map<*, *>?
        var typeSerializer: Any? = namedSerializers?.get(serialName)
        // A registration that is not a TypeSerializer is ignored, and the default provider for the
        // base class is tried instead.
        if (typeSerializer !is TypeSerializer) {
            typeSerializer = null
        }
        val deserializer: Deserializer? = if (typeSerializer != null) {
            typeSerializer as Deserializer
        } else {
            val provider = module.defaultDeserializerProviders[baseClass]
            val function = if (provider is Function1<*, *>) provider as Function1<String?, Any?> else null
            function?.invoke(serialName) as Deserializer?
        }
        if (deserializer == null) {
            SerializationErrors.throwSubtypeNotRegistered(serialName, baseClass)
            throw NullPointerException()
        }
        return deserializer
    }

    public fun asTaskDispatcher(executor: Executor): TaskDispatcher
    {
        // Returns the dispatcher the executor already carries instead of wrapping it again; any other
        // executor is wrapped.
        val dispatcherExecutor = executor as? DispatcherExecutor
        if (dispatcherExecutor != null) {
            val dispatcher = dispatcherExecutor.dispatcher
            if (dispatcher != null) {
                return dispatcher
            }
        }
        return ExecutorDispatcher(executor)
    }

    public fun readBoolean(`in`: Parcel, fld: Int): Boolean
    {
        enforceSize(
            `in`,
            fld,
            4
        )
        // Any nonzero int reads as true.
        return `in`.readInt() != 0
    }

    public fun readInt(`in`: Parcel, fld: Int): Int
    {
        enforceSize(
            `in`,
            fld,
            4
        )
        return `in`.readInt()
    }

    public fun readIntArray(`in`: Parcel, fld: Int): IntArray?
    {
        val dp = readSize(
            `in`,
            fld
        )
        // The start is taken after readSize, so an extended size int is excluded from the payload.
        val start = `in`.dataPosition()
        // A zero size marks a field written as null.
        if (dp == 0) {
            return null
        }
        val readIntArray = `in`.createIntArray()
        // Jumping to start plus size resyncs to the next field however much the reader consumed.
        `in`.setDataPosition(dp + start)
        return readIntArray
    }

    public fun readLong(`in`: Parcel, fld: Int): Long
    {
        enforceSize(
            `in`,
            fld,
            8
        )
        return `in`.readLong()
    }

    public fun readString(`in`: Parcel, fld: Int): String?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val readString = `in`.readString()
        `in`.setDataPosition(dp + start)
        return readString
    }

    public fun readBundle(`in`: Parcel, fld: Int): Bundle?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val bundle = `in`.readBundle()
        `in`.setDataPosition(dp + start)
        return bundle
    }

    public fun readByteArray(`in`: Parcel, fld: Int): ByteArray?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val bytes = `in`.createByteArray()
        `in`.setDataPosition(dp + start)
        return bytes
    }

    public fun readParcelable(`in`: Parcel, fld: Int, creator: Parcelable.Creator<*>): Parcelable?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val parcelable = creator.createFromParcel(`in`) as Parcelable?
        `in`.setDataPosition(dp + start)
        return parcelable
    }

    public fun <T> readTypedArray(`in`: Parcel, fld: Int, creator: Parcelable.Creator<T>): Array<T>?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val array = `in`.createTypedArray(creator)
        `in`.setDataPosition(dp + start)
        return array
    }

    public fun <T> readTypedList(`in`: Parcel, fld: Int, creator: Parcelable.Creator<T>): ArrayList<T>?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val list = `in`.createTypedArrayList(creator)
        `in`.setDataPosition(dp + start)
        return list
    }

    public fun readBinder(`in`: Parcel, fld: Int): IBinder?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        val binder = `in`.readStrongBinder()
        `in`.setDataPosition(dp + start)
        return binder
    }

    /**
     * Fixed-width fields must declare exactly their width, 4 or 8 bytes, or the read fails.
     */
    public fun enforceSize(`in`: Parcel, fld: Int, expected: Int)
    {
        val size = readSize(`in`, fld)
        if (size != expected) {
            val hexString = Integer.toHexString(size)
            throw ErrorReport("Expected size $expected got $size (0x$hexString)", `in`)
        }
    }

    // The upper 16 bits of the field header hold the size; when they are all set, the size follows as an int
    public fun readSize(`in`: Parcel, fld: Int): Int
    {
        // Example: fld 0x00080003 gives size 8 and consumes nothing more. 0xFFFF0003 consumes the
        // following int as the size.
        if ((fld and 0xffff.inv()) != -65536) {
            return (fld shr 16) and 0xffff
        }
        return `in`.readInt()
    }

    public fun skipUnknownField(`in`: Parcel, fld: Int)
    {
        val dp = readSize(
            `in`,
            fld
        )
        // When the size was extended, its int has already been consumed, so only the payload is
        // skipped.
        `in`.setDataPosition(`in`.dataPosition() + dp)
    }

    public fun readBigDecimal(`in`: Parcel, fld: Int): BigDecimal?
    {
        val dp = readSize(
            `in`,
            fld
        )
        val start = `in`.dataPosition()
        if (dp == 0) {
            return null
        }
        // The value is the unscaled bytes followed by the scale: the bytes of 12345 with scale 2 give
        // 123.45.
        val value = `in`.createByteArray()
        val value2 = `in`.readInt()
        `in`.setDataPosition(dp + start)
        return BigDecimal(BigInteger(value), value2)
    }

    public fun Parcel.checkNoOverread(end: Int)
    {
        if (dataPosition() != end) {
            throw ErrorReport("Overread allowed size end=$end", this)
        }
    }
}
