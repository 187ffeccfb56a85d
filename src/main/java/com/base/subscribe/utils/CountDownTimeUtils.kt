package com.base.subscribe.utils

import java.util.Locale

/**
 * Countdown texts for the products' limited offers.
 */
object CountDownTimeUtils {
    /** "HH:mm:ss" of the remaining time, e.g. 3_725_000 ms gives "01:02:05"; below 0 gives "00:00:00". */
    @JvmStatic
    fun getCountDownTimeStr(milliseconds: Long): String {
        val seconds = (milliseconds.coerceAtLeast(0L)) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
