package com.tools.pay.utils

import com.tools.pay.PayPreferences
import com.tools.pay.net.Request
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Small helpers of the pay SDK: the new-user flag, server time parsing and the IP area check.
 */
object PayTool {
    private val timeFormats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd")

    /** Whether the pay user was judged new (created within the last 24 h) at the last user query. */
    @JvmStatic
    fun isNewUser(): Boolean = PayPreferences.isNewUser

    /** Epoch millis of a server time given as digits or as a date text; null when it parses as neither. */
    @JvmStatic
    fun parseToEpochMillisOrNull(time: String?): Long? {
        if (time.isNullOrBlank()) return null
        time.trim().toLongOrNull()?.let { return it }
        for (pattern in timeFormats) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(time.trim())?.time
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    /** False when the server puts this IP in a blocked area; null when the check failed. */
    suspend fun checkIpSync(): Boolean? {
        val result = Request.getStrategy() ?: return null
        val black = result.isBlack ?: return null
        return !black
    }
}
