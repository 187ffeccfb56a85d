/*
 * Turns a string into a bitmap: data:image URIs have the text after "base64," decoded as an image,
 * and any other string is drawn as a QR code of reqSize. Failures give null instead of throwing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

class DecodeImageLambda(private val raw: String, private val reqSize: Int) {
    operator fun invoke(): Bitmap? {
        var existBitmap: Bitmap? = null
        if (raw.startsWith("data:image")) {
            val base64Start = raw.indexOf("base64,", ignoreCase = true)
            if (base64Start >= 0) {
                val base64Content = raw.substring(base64Start + "base64,".length)
                // Malformed Base64 throws IllegalArgumentException, which runCatching turns into
                // null.
                val bytes = runCatching { Base64.decode(base64Content, Base64.DEFAULT) }.getOrNull()
                if (bytes != null) {
                    existBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
            }

        } else {
            runCatching {
                existBitmap = AndroidUtils.createQrCodeBitmap(reqSize, raw)
            }.getOrNull()
        }
        return existBitmap
    }
}
