/*
 * Top-level helpers for four jobs: drawing a PictureDrawable into a bitmap, checking index ranges,
 * reading one string reply from a Binder call, and turning epoch millis into a formatted local
 * date. The index checks build their exception text through outOfBoundsMessage and
 * ErrorReporter.format. The date helpers chain, with toLocalDate producing the LocalDate that
 * formatDate prints.
 */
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

@JvmField
public var cachedMethod: Method? = null

public fun PictureDrawable.toBitmapDrawable(width: Int, height: Int): BitmapDrawable
{
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Stretches the picture's intrinsic size to the target size, so 200 wide over an intrinsic 100
    // draws at 2x. The floor of 1 keeps a zero or negative intrinsic size out of the divisor.
    canvas.scale(
        width.toFloat() / intrinsicWidth.coerceAtLeast(1),
        height.toFloat() / intrinsicHeight.coerceAtLeast(1)
    )
    canvas.drawPicture(picture)
    return BitmapDrawable(null, bitmap)
}

public fun checkFromToIndex(
    start: Int,
    end: Int,
    size: Int,
)
{
    if (start < 0 || end < start || end > size) {
        // The message names the first rule broken. For example, start=5, end=3, size=10 passes
        // both bounds checks and reports that end is less than start.
        throw IndexOutOfBoundsException(
            if (start < 0 ||
                start > size) outOfBoundsMessage(start, size, "start index")
            else if (end < 0 ||
                     end > size) outOfBoundsMessage(end, size, "end index")
            else ErrorReporter.format(
                "end index (%s) must not be less than start index (%s)", end, start)
        )
    }
}

public fun transactForString(binder: IBinder?, descriptor: String, code: Int): String?
{
    // Returns null when the binder is null or dead, or when the call throws. Both parcels are
    // recycled on each path that obtains them.
    if (binder != null && binder.isBinderAlive) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        val result: String?
        try {
            data.writeInterfaceToken(descriptor)
            binder.transact(code, data, reply, 0)
            // Rethrows an exception the remote side wrote into the reply before the string is
            // read.
            reply.readException()
            result = reply.readString()
        } catch (e: Throwable) {
            try {
                e.printStackTrace()
            } finally {
                reply.recycle()
                data.recycle()
            }
            return null
        }
        reply.recycle()
        data.recycle()
        return result
    }
    return null
}

public fun checkElementIndex(
    index: Int,
    size: Int,
)
{
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
            if (index < 0) ErrorReporter.format(
                "%s (%s) must not be negative", "index", index) else if (size <
                                                                       0)
                throw IllegalArgumentException(
                    "negative size: $size")
            else ErrorReporter.format("%s (%s) must be less than size (%s)",
                "index", index, size)
        )
    }
}

public fun outOfBoundsMessage(
    value: Int,
    size: Int,
    desc: String?,
): String
{
    return if (value < 0) ErrorReporter.format("%s (%s) must not be negative", desc, value)
    else if (size <
             0) throw IllegalArgumentException("negative size: $size")
         else ErrorReporter.format(
                 "%s (%s) must not be greater than size (%s)",
                 desc, value, size)
}

public fun formatDate(date: LocalDate): String
{
    val pattern = "yyyy/MM/dd"
    return DateTimeFormatter.ofPattern(pattern).format(date)
}

/**
 * Uses the device's default time zone, so the same millis can give different dates on different
 * devices.
 */
public fun Long.toLocalDate(): LocalDate =
    Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()
