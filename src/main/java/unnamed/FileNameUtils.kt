/*
 * Computes the MD5 of a string as lowercase hex; getMD5String and the Md5Utils alias give the same
 * function under other names.
 */
package unnamed

import java.security.MessageDigest

object FileNameUtils {
    @JvmStatic
    fun md5(string: String?): String {
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            // A null string leaves digest with no input, so it throws and the catch returns "".
            val digest: ByteArray = instance.digest(string?.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                var toHexString: String = Integer.toHexString(b.toInt() and 0xFF)
                // Each byte gives two hex digits; a byte below 16, such as 0x0A, gives "a" and is
                // padded to "0a".
                if (toHexString.length < 2) {
                    toHexString = "0$toHexString"
                }
                sb.append(toHexString)
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /** The same as [md5]. */
    @JvmStatic
    fun getMD5String(string: String?): String = md5(string)
}

/** The MD5 helper under the name most callers use. */
typealias Md5Utils = FileNameUtils
