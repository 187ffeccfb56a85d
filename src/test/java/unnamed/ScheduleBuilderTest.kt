package unnamed

import com.solrodor.kmzs.R
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The agent automation form: which drafts become a create body, and with which schedule. */
class ScheduleBuilderTest {

    private val zone = ZoneId.of("Asia/Shanghai")
    private val now = ZonedDateTime.of(2026, 12, 17, 10, 0, 0, 0, zone)

    private fun draft(
        repeat: CronMode = CronMode.CYCLE, cycle: AutomationCycle = AutomationCycle.WEEKLY,
        title: String = " 早报 ", channel: String = "weixin", interval: String = "", unit: IntervalUnit = IntervalUnit.MINUTE,
        date: LocalDate = now.toLocalDate(), time: LocalTime = LocalTime.of(8, 30),
    ) = ScheduleDraft(title, "总结新闻", channel, repeat, cycle, time, listOf(7, 1, 1, 9), 31, date, interval, unit, zone, "k1")

    private fun build(d: ScheduleDraft, cron: Boolean = false) = ScheduleBuilder.createSchedule(d, now, cron, -1)

    @Test
    fun validDraftsBecomeSchedules() {
        val weekly = (build(draft()) as AutomationCreateSuccess).body
        assertEquals("早报", weekly.name)
        assertEquals(listOf(1, 0), weekly.schedule.weekdays)
        assertEquals("30 8 * * 1,0", (build(draft(), cron = true) as AutomationCreateSuccess).body.schedule.expr)
        val every = (build(draft(repeat = CronMode.INTERVAL, interval = "2", unit = IntervalUnit.HOUR)) as AutomationCreateSuccess)
        assertEquals(7_200_000L, every.body.schedule.everyMs)
        assertEquals("0 */2 * * *", (build(draft(repeat = CronMode.INTERVAL, interval = "120"), cron = true) as AutomationCreateSuccess).body.schedule.expr)
    }

    @Test
    fun badDraftsGiveTheirError() {
        assertEquals(ScheduleError(-1), build(draft(title = "  ")))
        assertEquals(ScheduleError(-1), build(draft(channel = "sms")))
        assertEquals(ScheduleError(R.string.str_claw_timing_interval_short), build(draft(repeat = CronMode.INTERVAL, interval = "4")))
        assertEquals(ScheduleError(R.string.str_claw_timing_interval_short), build(draft(repeat = CronMode.INTERVAL, interval = "-10")))
        assertEquals(ScheduleError(R.string.str_claw_timing_past), build(draft(repeat = CronMode.ONCE, time = LocalTime.of(9, 0))))
        assertEquals(ScheduleError(R.string.str_claw_timing_too_soon), build(draft(repeat = CronMode.ONCE, time = LocalTime.of(10, 1))))
    }
}
