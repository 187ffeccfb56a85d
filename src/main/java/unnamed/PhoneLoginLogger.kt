/*
 * Log printer for HTTP logging. Only while debug logging is on, BODY-level messages that parse as
 * JSON are pretty-printed and logged line by line; other levels are logged unchanged.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PhoneLoginLogger : LogPrinter {
    override fun logAtLevel(level: HttpLoggingInterceptor.Level, message: String) {
        if (level == HttpLoggingInterceptor.Level.BODY) {
            if (LogUtil.debugEnabled.value) {
                val formatMessage = try {
                    when {
                        // Only the first character is checked, so text such as "{broken" throws
                        // JSONException and falls back to the raw message.
                        message.startsWith("{") -> JSONObject(message).toString(4)
                        message.startsWith("[") -> JSONArray(message).toString(4)
                        else -> message
                    }
                } catch (e: JSONException) {
                    message
                }
                // Each formatted line becomes its own log entry, and trailing empty pieces are
                // dropped.
                formatMessage
                    .split(LogUtil.LINE_SEPARATOR.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                    .forEach { msg ->
                        LogUtil.log(msg)
                    }
            }
        } else {
            LogUtil.log(message)
        }
    }
}
