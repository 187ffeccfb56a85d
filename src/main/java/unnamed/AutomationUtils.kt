/*
 * Shared constants and helpers for automation items: a fixed time zone, date and time formatters,
 * a weekday order, and the list sort order. It also has a check that disables an enabled item
 * whose channel is unbound, a function that turns blank strings into null, and a channel
 * classifier.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationBean
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Helpers for automation items.
 */
object AutomationUtils {
    val SHANGHAI_ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
    val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val DATE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    /**
     * Lists 1 through 6 and then 0, so index 0 is placed last.
     */
    @JvmField
    val WEEK_DAY_ORDER: IntArray = intArrayOf(1, 2, 3, 4, 5, 6, 0)

    /** Order of the automation list: newest first (creation time, then id). */
    val AUTOMATION_LIST_COMPARATOR: Comparator<ClawAutomationBean> =
        compareByDescending<ClawAutomationBean> { it.createdAt ?: 0L }.thenByDescending { it.id ?: 0L }

    /**
     * Returns the bean unchanged when it is not enabled (null counts as not enabled), when its
     * channel is blank, or when the channel matches no entry. Otherwise it returns a copy with
     * enabled set to false and disabledReason set to "channel_unbound". Matching trims the bean's
     * channel but not the set entries and ignores case, so " Feishu " matches "feishu" but not
     * "feishu ".
     */
    fun markUnboundChannel(
        bean: ClawAutomationBean,
        unboundChannels: LinkedHashSet<String>,
    ): ClawAutomationBean {
        if (bean.enabled != true) {
            return bean
        }

        val channel = bean.channel
        val trimmed = channel?.trim()?.toString()
        val channelName = trimmed ?: ""
        if (channelName.isEmpty()) {
            return bean
        }

        // A linear scan is used instead of contains() because the comparison ignores case.
        val iterator = unboundChannels.iterator()
        while (iterator.hasNext()) {
            if ((iterator.next() as String).equals(channelName, true)) {
                return bean.copy(
                    disabledReason = "channel_unbound",
                    enabled = false,
                )
            }
        }

        return bean
    }

    fun blankToNull(s: String?): String? {
        return if (s == null || s.isBlank()) {
            null
        } else {
            s
        }
    }

    /**
     * True for null and for any value other than the two built-in channel names, compared ignoring
     * case, so "WeiXin" is not custom.
     */
    fun isCustomChannel(s: String?): Boolean {
        return !"weixin".equals(s, true) && !"feishu".equals(s, true)
    }
}
