package com.base.subscribe.manager

import com.base.subscribe.sp.SubSharePrefs

/**
 * Start times of the products' countdowns, one per timer tag, kept in sub_sp.
 */
object ProductDownTimeManager {
    private const val KEY_PREFIX = "down_time_start_"

    private val prefs by lazy { SubSharePrefs() }

    /** -1 when no start time is stored for the tag. */
    fun getStartTime(timerTag: String): Long = prefs.getLong(KEY_PREFIX + timerTag, -1L)

    fun saveStartTime(timerTag: String, time: Long) {
        // The first start time wins; later saves keep the countdown running from it.
        if (getStartTime(timerTag) == -1L) prefs.putLong(KEY_PREFIX + timerTag, time)
    }

    fun resetStartTime(timerTag: String) {
        prefs.remove(KEY_PREFIX + timerTag)
    }

    /** Marks the tag's countdown as run out: its start time becomes the epoch. */
    fun setTimeEnd(timerTag: String) {
        prefs.putLong(KEY_PREFIX + timerTag, 0L)
    }

    /** True when the countdown of interval hours started for the tag has run out. */
    fun isTimeEnd(timerTag: String, interval: Int): Boolean {
        val start = getStartTime(timerTag)
        if (start == -1L) return false
        return start + interval * 3600_000L <= System.currentTimeMillis()
    }
}
