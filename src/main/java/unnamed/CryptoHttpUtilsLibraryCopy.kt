package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Log
import com.bumptech.glide.load.ImageHeaderParser
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.locks.Lock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Moved out of CryptoHttpUtils: copies of library internals (Lottie value parsers, Glide bitmap and
// image-header helpers, a kotlinx coroutine and serialization helper) that nothing in the app calls;
// they need library-internal classes no file holds, so this file stays out of the build.
object CryptoHttpUtilsLibraryCopy {
    val fallbackPool = NonRecyclingBitmapPool()

    fun newFloatWrapperOne(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, 1.0f, DefaultValueReader.instance, false), 0)

    fun newScaledWrapper(configSourceAlt: ConfigSourceAlt, composition: AnimationComposition, scaled: Boolean): ListCursorHolder =
        ListCursorHolder(0, CodecBuilder.build(configSourceAlt, composition, if (scaled) DefaultRateProvider.getDefaultRate() else 1.0f, ClawPptHelper.defaultFilter, false))

    fun newFloatWrapperTwo(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, 1.0f, SharedCallbacks.sessionFactory, false), 2)

    fun newFloatWrapperThree(configSource: ConfigSource, composition: AnimationComposition): TypedCodecHolder =
        TypedCodecHolder(CodecBuilder.build(configSource, composition, DefaultRateProvider.getDefaultRate(), SlidesExportManager.watermarkInstance, true), 3)

    fun <T, R> runWithContinuation(
        outer: CoroutineContinuation<T>,
        inner: CoroutineContinuation<R>,
        block: suspend CoroutineContinuation<R>.() -> T,
    ): Any? {
        val delegateResult: Any? = try {
            block.startCoroutineUninterceptedOrReturn(inner, outer)
        } catch (throwable: Throwable) {
            FailureResult4(false, throwable)
        }
        if (delegateResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val handled = outer.afterResume(delegateResult)
        return when {
            handled === CoroutineResults.UNDECIDED -> COROUTINE_SUSPENDED
            handled is FailureResult4 -> throw handled.exception
            else -> CoroutineResults.unwrap(handled)
        }
    }

    fun checkCurrentLooper(looperOwner: LooperOwner) {
        val currentLooper = Looper.myLooper()
        if (currentLooper != looperOwner.looper) {
            val current = currentLooper?.thread?.name ?: "null current looper"
            val required = looperOwner.looper.thread.name
            val builder = StringBuilder(required.length + 36 + current.length)
            GeneralHelpers.appendFour(builder, "Must be called on ", required, " thread, but got ", current)
            throw IllegalStateException(builder.append(".").toString())
        }
    }

    fun drawableToBitmapResource(
        pool: BitmapPool2, drawable: Drawable, targetWidth: Int, targetHeight: Int,
    ): PooledBitmap =
        drawable.current.let { current ->
            // Only bitmaps drawn here may be returned to the given pool
            var isDrawn = false
            val bitmap: Bitmap? = when {
                current is BitmapDrawable -> current.bitmap
                current is Animatable -> null
                else -> {
                    isDrawn = true
                    var width = targetWidth
                    var height = targetHeight
                    when {
                        width == Int.MIN_VALUE && current.intrinsicWidth <= 0 -> {
                            if (Log.isLoggable("DrawableToBitmap", 5)) {
                                Log.w(
                                    "DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width"
                                )
                            }
                            null
                        }

                        height == Int.MIN_VALUE && current.intrinsicHeight <= 0 -> {
                            if (Log.isLoggable("DrawableToBitmap", 5)) {
                                Log.w(
                                    "DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height"
                                )
                            }
                            null
                        }

                        else -> {
                            if (current.intrinsicWidth > 0) width = current.intrinsicWidth
                            if (current.intrinsicHeight > 0) height = current.intrinsicHeight
                            val lock: Lock = DrawLock.lock
                            lock.lock()
                            val createdBitmap = pool.obtain(width, height, Bitmap.Config.ARGB_8888)
                            try {
                                val canvas = Canvas(createdBitmap)
                                current.setBounds(0, 0, width, height)
                                current.draw(canvas)
                                canvas.setBitmap(null)
                            } finally {
                                lock.unlock()
                            }
                            createdBitmap
                        }
                    }
                }
            }
            PooledBitmap.obtain(bitmap, if (isDrawn) pool else fallbackPool)
        }

    // How far a stream may be read before it is reset for the next parser
    private const val MARK_LIMIT = 5 * 1024 * 1024

    @Throws(IOException::class)
    fun getOrientationFromStream(pool: ArrayBufferPool, stream: InputStream?, parsers: List<ImageTypeParser>): Int {
        if (stream == null) {
            return -1
        }
        val markableStream = if (!stream.markSupported()) RewindableStream(stream, pool) else stream
        markableStream.mark(MARK_LIMIT)
        for (type in parsers) {
            val orientation =
                try {
                    type.getOrientation(markableStream, pool)
                } finally {
                    markableStream.reset()
                }
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION
    }

    @Throws(IOException::class)
    fun getImageType(pool: ArrayBufferPool, stream: InputStream?, parsers: List<ImageTypeParser>): ImageHeaderParser.ImageType {
        if (stream == null) return ImageHeaderParser.ImageType.UNKNOWN
        val markableStream = if (!stream.markSupported()) RewindableStream(stream, pool) else stream
        markableStream.mark(MARK_LIMIT)
        for (type in parsers) {
            val parsedType =
                try {
                    type.getType(markableStream)
                } finally {
                    markableStream.reset()
                }
            if (parsedType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parsedType
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    @Throws(IOException::class)
    fun getImageTypeFromBuffer(parsers: List<ImageTypeParser>, byteBuffer: ByteBuffer?): ImageHeaderParser.ImageType {
        if (byteBuffer == null) return ImageHeaderParser.ImageType.UNKNOWN
        for (type in parsers) {
            try {
                val parsedType = type.getTypeFromBuffer(byteBuffer)
                if (parsedType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return parsedType
                }
            } finally {
                byteBuffer.closeQuietly()
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    // Combines the descriptor's name, its type parameters and the names and kinds of its elements
    fun hashTypeSignature(descriptor: TypeDescriptor, typeParams: Array<TypeDescriptor>): Int {
        val result = descriptor.name.hashCode() * 31 + typeParams.contentHashCode()

        var namesHash = 1
        for (index in 0 until descriptor.elementCount) {
            namesHash = namesHash * 31 + (descriptor.getElement(index).name?.hashCode() ?: 0)
        }

        var kindsHash = 1
        for (index in 0 until descriptor.elementCount) {
            kindsHash = kindsHash * 31 + (descriptor.getElement(index).kind?.hashCode() ?: 0)
        }

        return (result * 31 + namesHash) * 31 + kindsHash
    }
}
