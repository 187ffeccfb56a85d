/*
 * Stateless static helpers: cents-to-yuan conversion, zoom-level validation, bit and table-driven
 * decoding of byte arrays, a check for up network interfaces by name prefix, lenient template
 * formatting, an agent availability check, a polymorphic-serializer error and reading a UTF-8 text
 * file. decodeString reads the shared DECODE_ALPHABETS array and none of the methods writes to the
 * shared tables. No method depends on another having been called first.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.solrodor.kmzs.bean.ClawAgentBean
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

object CommonUtils2 {
    /**
     * Divides the integer cent amount by 100 with BigDecimal, so the result is exact and printed
     * without exponent, e.g. "12345" gives "123.45" and "150" gives "1.5". A null or empty input
     * gives "", and a non-integer string makes toLong throw NumberFormatException.
     */
    @JvmStatic
    fun centsToYuan(cents: String?): String {
        if (TextUtils.isEmpty(cents)) return ""
        return BigDecimal.valueOf(cents!!.toLong()).divide(BigDecimal(100)).toPlainString()
    }

    @JvmField
    val EMPTY_BYTES = byteArrayOf()
    @JvmField
    val DIGIT_TABLE = byteArrayOf(
        '7'.code.toByte(), '8'.code.toByte(), '9'.code.toByte(), ':'.code.toByte(),
        ';'.code.toByte(), '<'.code.toByte(), '1'.code.toByte(), '2'.code.toByte(),
        '3'.code.toByte(), '4'.code.toByte()
    )

    @JvmField
    val CHAR_TABLE_C = byteArrayOf(
        '\''.code.toByte(), '('.code.toByte(), ')'.code.toByte(), '*'.code.toByte(),
        '\u001f'.code.toByte(), ' '.code.toByte()
    )
    @JvmField
    val CHAR_TABLE_D = byteArrayOf(
        '!'.code.toByte(), '"'.code.toByte(), '#'.code.toByte(), '$'.code.toByte(),
        '\u0019'.code.toByte(), '\u001a'.code.toByte(), '\u001b'.code.toByte(), '\u001c'.code.toByte(),
        '\u001d'.code.toByte(), '\u001e'.code.toByte(), '\u0013'.code.toByte(),
        '\u0014'.code.toByte(), '\u0015'.code.toByte(), '\u0016'.code.toByte(),
        '\u0017'.code.toByte(), '\u0018'.code.toByte(), '\r'.code.toByte(),
        '\u000e'.code.toByte(), '\u000f'.code.toByte(), '\u0010'.code.toByte(),
        '\u0011'.code.toByte(), '\u0012'.code.toByte(), '\u0007'.code.toByte(),
        '\b'.code.toByte(), '\t'.code.toByte(), '\n'.code.toByte(),
        '\u000b'.code.toByte(), '\u000c'.code.toByte(), '\u0001'.code.toByte(),
        '\u0002'.code.toByte()
    )

    // 每行6个元素，共6行
    @JvmField
    val CHAR_TABLE_ROWS = arrayOf(
        byteArrayOf(39, 40, 41, 42, 31, 32),
        byteArrayOf(33, 34, 35, 36, 25, 26),
        byteArrayOf(27, 28, 29, 30, 19, 20),
        byteArrayOf(21, 22, 23, 24, 13, 14),
        byteArrayOf(15, 16, 17, 18, 7, 8),
        byteArrayOf(9, 10, 11, 12, 1, 2)
    )

    /**
     * decodeString picks the alphabet by table number and uses each data byte as the character
     * position in it; shift codes 0xFFF0 to 0xFFF4 select tables 0 to 4, matching the five entries
     * here.
     */
    @JvmField
    val DECODE_ALPHABETS = arrayOf(
        "",
        "",
        "",
        "",
        ""
    )


    /**
     * Zoom levels must be strictly increasing, so equal values are rejected: (2, 2, 3) fails the
     * minimum check and (1, 2, 2) fails the maximum check.
     */
    @JvmStatic
    fun checkZoomLevels(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
        if (minZoom >= mediumZoom) {
            throw java.lang.IllegalArgumentException(
                "Minimum zoom has to be less than Medium zoom. " +
                        "Call setMinimumZoom() with a more appropriate value"
            )
        } else if (mediumZoom >= maxZoom) {
            throw java.lang.IllegalArgumentException(
                "Medium zoom has to be less than Maximum zoom. " +
                        "Call setMaximumZoom() with a more appropriate value"
            )
        }
    }

    /**
     * Each key is a 1-based bit position in bitMap, which holds six bits per byte with the first
     * position in bit 5; the bits are read in key order and packed most significant first. Keys
     * must lie between 1 and bitMap.size * 6.
     */
    @JvmStatic
    fun decodeBits(bitMap: ByteArray, keys: ByteArray): Int {
        var result = 0
        for (j in keys.indices) {
            // Converts the 1-based key to a 0-based index: the byte is i / 6 and the bit is 5 - i
            // % 6.
            val i = keys[j] - 1
            // Example: keys [1, 8] with bitMap [32, 16]. Key 1 tests bit 5 of byte 0 (mask 32),
            // which is set and adds 1 shl 1 = 2. Key 8 tests bit 4 of byte 1 (mask 16), which is
            // set and adds 1 shl 0 = 1, so the result is 3.
            result +=
                if ((1 shl 5 - (i % 6) and bitMap[i / 6].toInt()) == 0) 0 else 1 shl keys.size - j - 1
        }
        return result
    }

    /**
     * Decodes len bytes of data from index. Each byte selects a character from the current
     * alphabet: control codes switch alphabets or insert a number, any other character is
     * appended, and trailing 0xFFFC characters are removed at the end.
     */
    @JvmStatic
    fun decodeString(index: Int, len: Int, data: ByteArray): String {
        var i = index
        var tableIndex = 0 // 当前使用的字符表编号
        var previousTableIndex = 0 // 临时切换前的字符表编号

        var len8 = -1 // 临时切换后剩余的字符数，为 0 时切回原字符表

        val sb = java.lang.StringBuilder()
        while (i < index + len) {
            val c = DECODE_ALPHABETS[tableIndex][data[i].toInt()]
            // 0xFFF0 to 0xFFF4 shift to table 0 to 4 for the next single character, while
            // remembering the table to return to.
            if (c.code >= 0xFFF0 && c.code <= 0xFFF4) {
                previousTableIndex = tableIndex
                tableIndex = c.code - 0xFFF0 // 临时切换至第 tableIndex 个字符表
                len8 = 1
            } else if (c.code == 0xFFF5) {
                len8 = 2
                previousTableIndex = tableIndex
                tableIndex = 0
            } else if (c.code == 0xFFF6) {
                len8 = 3
                previousTableIndex = tableIndex
                tableIndex = 0
            } else if (c.code == 0xFFF7) { // 重置回默认表
                tableIndex = 0
                len8 = -1
            } else if (c.code == 0xFFF8) {
                tableIndex = 1
                len8 = -1
            } else if (c.code == 0xFFF9) {
                len8 = -1
            } else if (c.code == 0xFFFB) {
                val b1 = (data[i + 1].toInt() shl 24) + (data[i + 2].toInt() shl 18) +
                        (data[i + 3].toInt() shl 12) + (data[i + 4].toInt() shl 6) + data[i + 5]
                val df: DecimalFormat = DecimalFormat("000000000")
                sb.append(df.format(b1.toLong()))
                // Together with the loop's i++, this skips the five payload bytes.
                i += 5
            } else {
                sb.append(c)
            }
            // Example after 0xFFF2: len8 is 1 and drops to 0 at the end of that step. The next
            // character is decoded in table 2, and because len8 is 0 at its end the previous table
            // returns and len8 falls to -1, which never triggers a restore again.
            if (len8 == 0) {
                tableIndex = previousTableIndex
            }
            len8--
            i++
        }
        // 0xFFFC is not a control code, so it reaches the output through the else branch and is
        // stripped here only when trailing.
        while (sb.isNotEmpty() && sb[sb.length - 1].code == 0xFFFC) {
            sb.setLength(sb.length - 1)
        }
        return sb.toString()
    }



    /**
     * Returns true when at least one interface is up and its name starts with one of the listed
     * prefixes, such as utun or ppp. A null interface enumeration or a SocketException, including
     * one thrown by isUp, gives false.
     */
    @JvmStatic
    fun hasVpnInterface(): Boolean {
        return try {
            val ni = NetworkInterface.getNetworkInterfaces() ?: return false
            Collections.list(ni).any {
                it.isUp &&
                        (it.name != null && it.name.isNotEmpty() && (it.name.startsWith("") ||
                                it.name.startsWith("utun") || it.name.startsWith("ppp") ||
                                it.name.startsWith("")))
            }
        } catch (e: SocketException) {
            false
        }
    }
    /**
     * First turns every argument into a string, then replaces template placeholders in order.
     * Arguments left over once no placeholder is found are appended in brackets, e.g. leftover 1
     * and 2 become " [1, 2]".
     */
    @JvmStatic
    fun lenientFormat(
        template: String,
        vararg args: Any?
    ): String {
        // The cast makes the vararg array writable, so each slot can be replaced in place by its
        // string form.
        @Suppress("UNCHECKED_CAST")
        val args = args as Array<Any?>

        run {
            var i = 0
            while (i < args.size) {
                val o = args[i]
                args[i] = if (o == null) {
                    "null"
                } else {
                    // If toString throws, a warning is logged and the slot becomes text such as
                    // "<pkg.Foo@1a2b threw java.lang.RuntimeException>", so one bad argument
                    // cannot stop the formatting.
                    try {
                        o.toString()
                    } catch (e: java.lang.Exception) {
                        val objectToString =
                            o.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(o))
                        // e.g., "ExampleObject@7f5a2431"
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
                i++
            }
        }

        // substitute the arguments in order
        val builder =
            java.lang.StringBuilder(template.length + 16 * args.size)
        var templateStart = 0
        var i = 0
        while (i < args.size) {
            val placeholderStart = template.indexOf("", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i++])
            // Scanning resumes two characters after the match start, so each placeholder is
            // treated as two characters long.
            templateStart = placeholderStart + 2
        }
        // Appends whatever template text follows the last substituted placeholder.
        builder.append(template, templateStart, template.length)

        // append the remaining args in square braces
        if (i < args.size) {
            builder.append(" [")
            builder.append(args[i++])
            while (i < args.size) {
                builder.append(", ")
                builder.append(args[i++])
            }
            builder.append(']')
        }

        return builder.toString()
    }

    @JvmStatic
    fun nullToEmpty(string: String?): String =
        if (string == null) "" else string

    /**
     * Checks whether the agent exists, has a positive agentId and can still be used.
     */
    @JvmStatic
    fun isAgentAvailable(agent: ClawAgentBean?): Boolean {
        if (agent == null) return false
        val id = agent.agentId
        if (id == null || id <= 0) return false
        // Because of short-circuit evaluation, canCreateAgain() is called only for an agent that
        // is neither destroyed nor releasing.
        return !agent.isDestroyed
                && !agent.isReleasing
                && !agent.canCreateAgain()
    }

    /**
     * Always throws InvalidArgumentException. A null discriminator gives the missing-discriminator
     * message; otherwise the message names the subclass and the base class.
     */
    @JvmStatic
    fun throwMissingSerializer(discriminator: String?, baseClass: KClass<*>) {
        val context = "in the polymorphic scope of '${baseClass.simpleName}'"
        val message = when (discriminator) {
            null -> "Class discriminator was missing and no default serializers were registered $context."
            else -> "Serializer for subclass '$discriminator' is not found $context.\n" +
                    "Check if class with serial name '$discriminator' exists and serializer " +
                    "is registered in a corresponding SerializersModule.\n" +
                    "To be registered automatically, class '$discriminator' has to be '@Serializable', and " +
                    "the base class '${baseClass.simpleName}' has to be sealed and '@Serializable'."
        }
        throw InvalidArgumentException(message, 0)
    }

    /**
     * Joins the lines with their line terminators dropped, so a file holding "a\nb" gives "ab".
     * Returns null when the file does not exist.
     */
    @JvmStatic
    fun readFileText(dirPath: String, fileName: String): String? {
        val config = StringBuilder()
        var lineTxt: String?
        var bufferedReader: BufferedReader? = null
        try {
            var file = File(dirPath, fileName)
            if (file.exists()) {
                bufferedReader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
                while ((bufferedReader.readLine().also { lineTxt = it }) != null) {
                    config.append(lineTxt)
                }
                return config.toString()
            }
            return null
        } catch (exception: IOException) {
            // After a read failure, returns whatever lines were already collected, which may be
            // "".
            return config.toString()
        } finally {
            try {
                // Runs on every path; any error from close is ignored so it cannot replace the
                // result.
                bufferedReader?.close()
            } catch (throwable: Throwable) {
            }
        }

    }
}
