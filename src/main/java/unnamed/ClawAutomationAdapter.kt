/*
 * Turns a list of ClawAutomationBean items into RecyclerView rows: one card per item, plus one
 * trailing footer row while more pages exist or a page is loading. getItemCount and
 * getItemViewType split positions into card rows (type 0) and that single footer (type 1).
 * onCreateViewHolder inflates and checks the matching layout, and onBindViewHolder fills it from
 * items, hasMore and loading. A card shows channel icon, name, running and disabled marks, prompt,
 * a schedule text built by formatScheduleDescription with AutomationLabels, and a last-run line
 * with status and run count, each part hidden when its condition or data is absent. Taps on a card
 * or its more button go back to the caller through onCardClick and onMoreClick with the bound
 * item.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAutomationBean
import com.solrodor.kmzs.bean.ClawAutomationScheduleBean

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/**
 * Claw 自动化任务列表 Adapter.
 *
 * - 本 Adapter 只管理数据 item + 底部状态（加载/没有更多）
 * - 统一加载状态渲染在底部
 */
class ClawAutomationAdapter(
    context: Context,
    onCardClick: (ClawAutomationBean) -> Unit,
    onMoreClick: ClawActionLambda,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for string and color lookups in onBindViewHolder; the layouts themselves are inflated
     * from the parent's context.
     */
    val context: Context = context
    val onCardClick: (ClawAutomationBean) -> Unit = onCardClick
    /**
     * Called with the clicked view as well as the item it belongs to.
     */
    val onMoreClick: (View, ClawAutomationBean) -> Unit = onMoreClick
    /**
     * Backing list for the card rows; position i below items.size maps straight to items[i].
     * Nothing in this class adds to it, so whoever changes it must notify the adapter for the rows
     * to update.
     */
    val items: ArrayList<ClawAutomationBean> = ArrayList()
    /**
     * Built once from the constructor context and handed to formatScheduleDescription for weekday
     * names and joiner text.
     */
    val labels = AutomationLabels(context)
    /**
     * hasMore and loading only decide whether the footer exists and which part of it shows;
     * assigning them does not refresh the list, since getItemCount and the footer bind read them
     * only when they are called.
     */
    var hasMore: Boolean = false
    var loading: Boolean = false

    /**
     * No footer while items is empty, even if loading is true, so an empty list shows no spinner
     * here; with items present, either flag adds the row.
     */
    fun shouldShowFooter(): Boolean {
        return items.isNotEmpty() && (hasMore || loading)
    }

    /**
     * Example: 5 items with hasMore true gives 6 rows, the sixth being the footer; 5 items with
     * both flags false gives 5.
     */
    override fun getItemCount(): Int {
        return items.size + if (shouldShowFooter()) 1 else 0
    }

    /**
     * Any position at or past items.size can only be the footer, since getItemCount adds at most
     * one extra row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) 0 else 1
    }

    /**
     * For type 0 the card layout's children are looked up one after another, and only when every
     * one is found is a ClawAutomationItemBinding built; any other type gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_claw_automation, parent, false)
            // The card layout's root must be a ConstraintLayout, or this cast throws before any
            // lookup; the same root is passed twice to the binding constructor below.
            val root = view as ConstraintLayout
            // 依次查找子 View，缺失时抛出异常
            var missingId = R.id.ivChannel
            // missingId is reassigned just before each lookup, so when a lookup returns null it
            // still holds that ID and the exception after the nesting names the first view not
            // found.
            val ivChannel = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (ivChannel != null) {
                missingId = R.id.ivMore
                val ivMore = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (ivMore != null) {
                    missingId = R.id.ivRunArrow
                    val ivRunArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivRunArrow != null) {
                        missingId = R.id.llTimingTop
                        val llTimingTop = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (llTimingTop != null) {
                            missingId = R.id.tvClosed
                            val tvClosed = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                            if (tvClosed != null) {
                                missingId = R.id.tvLastRun
                                val tvLastRun = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (tvLastRun != null) {
                                    missingId = R.id.tvName
                                    val tvName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                    if (tvName != null) {
                                        missingId = R.id.tvPrompt
                                        val tvPromptView =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                        if (tvPromptView != null) {
                                            missingId = R.id.tvRunCount
                                            val tvRunCount =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                            if (tvRunCount != null) {
                                                missingId = R.id.tvRunning
                                                val tvRunning =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                                if (tvRunning != null) {
                                                    missingId = R.id.tvSchedule
                                                    val tvSchedule = ViewBindings.findChildViewById<AppCompatTextView>(
                                                        view,
                                                        missingId,
                                                    )
                                                    if (tvSchedule != null) {
                                                        missingId = R.id.vDivider
                                                        val vDivider =
                                                            ViewBindings.findChildViewById<View>(view, missingId)
                                                        if (vDivider != null) {
                                                            missingId = R.id.vStatusDot
                                                            val vStatusDot =
                                                                ViewBindings.findChildViewById<View>(view, missingId)
                                                            if (vStatusDot != null) {
                                                                // Reached only when all thirteen child views exist;
                                                                // the argument order here must match the binding's
                                                                // constructor.
                                                                val binding = ClawAutomationItemBinding(
                                                                    root,
                                                                    root,
                                                                    ivChannel,
                                                                    ivMore,
                                                                    ivRunArrow,
                                                                    llTimingTop,
                                                                    tvClosed,
                                                                    tvLastRun,
                                                                    tvName,
                                                                    tvPromptView,
                                                                    tvRunCount,
                                                                    tvRunning,
                                                                    tvSchedule,
                                                                    vDivider,
                                                                    vStatusDot,
                                                                )
                                                                return ClawAutomationViewHolder(this, binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only reached when a lookup failed; getResourceName turns the stored ID into its
            // resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Same check for the footer: the progress bar and the no-more text must both exist, and
        // the root must be a FrameLayout.
        val view = inflater.inflate(R.layout.item_claw_automation_footer, parent, false)
        var missingId = R.id.pbMore
        val pbMore = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
        if (pbMore != null) {
            missingId = R.id.tvNoMore
            val tvNoMore = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (tvNoMore != null) {
                val root = view as FrameLayout
                val binding = EmptyStateBinding(root, pbMore, tvNoMore, 9)
                return FooterViewHolder(binding)
            }
        }
        // missingId holds pbMore or tvNoMore, whichever lookup returned null first.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Holders are recycled, so every bind sets the visibility of each conditional view in both
     * directions and a reused card does not keep the marks of the item bound before it; texts set
     * only inside a branch belong to views that are hidden outside it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ClawAutomationViewHolder -> {
                // ClawAutomationViewHolder is only created for view type 0, which getItemViewType returns
                // only when position < items.size, so this index is always in range.
                val item = items[position]
                val binding = holder.binding
                // Channel is matched ignoring case; null or any value other than weixin and feishu
                // falls back to the app logo, and the content description below follows the same
                // three cases.
                binding.imageBox.setImageResource(
                    when (item.channel?.lowercase()) {
                        "weixin" -> R.drawable.ic_claw_wx_bind_img
                        "feishu" -> R.drawable.ic_claw_feishu_bind_img
                        else -> R.drawable.ic_claw_app_logo_img
                    }
                )
                binding.imageBox.contentDescription = context.getString(
                    when (item.channel?.lowercase()) {
                        "weixin" -> R.string.str_claw_intro_wechat
                        "feishu" -> R.string.str_claw_intro_feishu
                        else -> R.string.app_name
                    }
                )
                // A null name shows as empty text.
                binding.modelList.text = item.name.orEmpty()

                // 运行中标记
                binding.referImages.isVisible = item.running == true

                // 未启用标签
                val isDisabled = item.enabled == false && item.running != true
                // A task counts as disabled only when enabled is exactly false and it is not
                // running; null enabled shows no disabled mark, and running hides the mark even if
                // enabled is false.
                binding.textHint.isVisible = isDisabled

                // 任务提示词
                val prompt = item.prompt?.trim().orEmpty()
                // The prompt is trimmed first, so one made only of spaces hides the view.
                binding.operationArea.isVisible = prompt.isNotEmpty()
                binding.operationArea.text = prompt

                // 执行时间：显示执行策略
                val scheduleText = formatScheduleDescription(item.schedule, labels)
                // A null result from formatScheduleDescription hides the view and clears its text,
                // so no schedule from a recycled item remains.
                binding.reEdit.isVisible = !scheduleText.isNullOrBlank()
                binding.reEdit.text = if (scheduleText.isNullOrBlank()) "" else context.getString(
                    R.string.str_claw_timing_exec_time,
                    scheduleText,
                )

                // 上次运行时间（有 lastRunAt 才展示；无则隐藏）
                val lastRunLabel = item.lastRunAt?.takeIf { it > 0L }?.let { ts ->
                    val now = System.currentTimeMillis()
                    // lastRunAt that is null or not above zero gives a null label. Otherwise the
                    // run time and now are both placed in the same zone before taking dates, so
                    // today and yesterday are judged by calendar day in that zone, not by 24-hour
                    // distance: a run at 23:50 seen at 00:10 the next day gives Yesterday.
                    val runTime = Instant.ofEpochMilli(ts).atZone(AutomationUtils.SHANGHAI_ZONE)
                    val nowDate = Instant.ofEpochMilli(now).atZone(AutomationUtils.SHANGHAI_ZONE).toLocalDate()
                    val clock = runTime.format(AutomationUtils.TIME_FORMAT)
                    val runDate = runTime.toLocalDate()
                    when {
                        runDate == nowDate -> LastRunLabel.TodayClock(clock)
                        runDate == nowDate.minusDays(1) -> LastRunLabel.Yesterday(clock)
                        else -> LastRunLabel.OnDate(
                            date = runDate.format(AutomationUtils.DATE_FORMAT),
                            clock = clock,
                        )
                    }
                }
                // With no last run, all five views below are hidden together and their texts are
                // left as they were.
                val hasLastRun = lastRunLabel != null
                binding.deleteButton.isVisible = hasLastRun
                binding.tvPrompt.isVisible = hasLastRun
                binding.tvGenAgain.isVisible = hasLastRun
                binding.errMsgList.isVisible = hasLastRun
                binding.modelListBox.isVisible = hasLastRun
                if (lastRunLabel != null) {
                    // Status is matched ignoring case; null or any other value maps to UNKNOWN and
                    // still gets a label.
                    val status = when (item.lastRunStatus?.lowercase()) {
                        "ok" -> RunStatus.OK
                        "error" -> RunStatus.ERROR
                        "skipped" -> RunStatus.SKIPPED
                        else -> RunStatus.UNKNOWN
                    }
                    val statusLabelRes = when (status) {
                        RunStatus.OK -> R.string.str_claw_timing_status_ok
                        RunStatus.ERROR -> R.string.str_claw_timing_status_error
                        RunStatus.SKIPPED -> R.string.str_claw_timing_status_skipped
                        RunStatus.UNKNOWN -> R.string.str_claw_timing_status_unknown
                    }
                    val statusLabel = context.getString(statusLabelRes)
                    // The string resource depends on the day case: today and yesterday take clock
                    // and status, other days also take the formatted date first.
                    val fullText = when (lastRunLabel) {
                        is LastRunLabel.TodayClock -> context.getString(
                            R.string.str_claw_timing_run_today,
                            lastRunLabel.clock,
                            statusLabel,
                        )
                        is LastRunLabel.Yesterday -> context.getString(
                            R.string.str_claw_timing_run_yesterday,
                            lastRunLabel.clock,
                            statusLabel,
                        )
                        is LastRunLabel.OnDate -> context.getString(
                            R.string.str_claw_timing_run_date,
                            lastRunLabel.date,
                            lastRunLabel.clock,
                            statusLabel,
                        )
                    }

                    // 颜色规则：正文用 color_0d0b18，末尾的状态文字用 color_979797
                    val statusGroupText = statusLabel
                    // The status is taken to be the tail of fullText. Example: a 20-character
                    // fullText ending with a 2-character status gives start 18, so characters 0 to
                    // 18 get the main color and 18 to 20 the side color.
                    val start = fullText.length - statusGroupText.length
                    // If the template does not end with the status, or the status is empty, the
                    // text is shown plain with no colors instead of coloring a wrong range.
                    val ssb = if (statusGroupText.isNotEmpty() && start >= 0 && fullText.endsWith(statusGroupText)) {
                        val mainColor = ContextCompat.getColor(context, R.color.color_0d0b18)
                        val sideColor = ContextCompat.getColor(context, R.color.color_979797)

                        SpannableString(fullText).apply {
                            setSpan(ForegroundColorSpan(mainColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            setSpan(
                                ForegroundColorSpan(sideColor),
                                start,
                                fullText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    } else {
                        fullText
                    }
                    binding.tvGenAgain.text = ssb
                    // A null runCount shows as 0.
                    val runCount = item.runCount ?: 0
                    binding.errMsgList.text = context.getString(R.string.str_claw_timing_run_count, runCount)
                }

                // Listeners are set again on every bind so each lambda captures the item now at
                // this position, not one a recycled holder showed before.
                binding.genResultBox.setDebouncedClickListener {
                    onCardClick(item)
                }

                // 更多按钮
                binding.genLoadingBox.setDebouncedClickListener {
                    onMoreClick(it, item)
                }
            }
            is FooterViewHolder -> {
                // Reads the adapter's flag, not anything on the holder; exactly one of the
                // progress bar and the no-more text is visible.
                val loading = this@ClawAutomationAdapter.loading
                holder.binding.pbMore.isGone = !loading
                holder.binding.tvNoMore.isGone = loading
            }
        }
    }

    /**
     * 将执行策略转换为展示文案，无法识别时返回 null。
     */
    private fun formatScheduleDescription(
        schedule: ClawAutomationScheduleBean?,
        labels: AutomationLabels,
    ): String? {
        // The result is null for a null schedule, an unknown kind, or a known kind missing its
        // needed fields; onBindViewHolder then hides the schedule view. The early returns inside
        // the branches return null from the whole function.
        if (schedule == null) return null
        // kind is compared case-sensitively, unlike channel and lastRunStatus in onBindViewHolder.
        return when (schedule.kind) {
            "weekly" -> {
                val time = AutomationUtils.blankToNull(schedule.time) ?: return null
                val weekdays = schedule.weekdays
                // Duplicates and values outside 0..6 are dropped, then the days are put in
                // ascending order. Example: [3, 1, 1, 9] becomes [1, 3], shown as those two
                // weekday labels joined by the joiner string.
                val days = if (!weekdays.isNullOrEmpty()) {
                    weekdays.distinct()
                        .filter { it in 0..6 }
                        .sortedWith { first, second -> first.compareTo(second) }
                } else {
                    emptyList()
                }
                val joiner = labels.context.getString(R.string.str_claw_timing_weekday_joiner)
                val daysText = days.joinToString(joiner) { labels.weekdayLabel(it) }
                // With a time but no usable weekdays, a time-only weekly text is shown instead of
                // returning null.
                if (daysText.isEmpty()) {
                    labels.context.getString(R.string.str_claw_timing_weekly_time, time)
                } else {
                    labels.context.getString(R.string.str_claw_timing_weekly, daysText, time)
                }
            }
            "cron" -> AutomationUtils.blankToNull(schedule.expr)
            "once" -> {
                // A positive atMs wins; only when it is null or not above zero is the at text
                // parsed.
                var atMs = schedule.atMs
                val at = schedule.at
                val zone = AutomationUtils.SHANGHAI_ZONE
                if (atMs == null || atMs <= 0L) {
                    val atText = AutomationUtils.blankToNull(at)
                    atMs = if (atText != null) {
                        try {
                            // Text carrying an offset parses here; text without one fails and is
                            // retried as a local date-time in zone, and if both fail atMs stays
                            // null.
                            OffsetDateTime.parse(atText).toInstant().toEpochMilli()
                        } catch (e: DateTimeParseException) {
                            // 不带时区偏移时按本地时间解析
                            try {
                                LocalDateTime.parse(atText).atZone(zone).toInstant().toEpochMilli()
                            } catch (e: DateTimeParseException) {
                                null
                            }
                        }
                    } else {
                        null
                    }
                }
                // A given or parsed time is shown in zone with DATE_TIME_FORMAT; when parsing
                // failed, the raw at text is shown as it is, and only a blank at yields null.
                if (atMs != null) {
                    val whenText = Instant.ofEpochMilli(atMs).atZone(zone).format(AutomationUtils.DATE_TIME_FORMAT)
                    labels.context.getString(R.string.str_claw_timing_once, whenText)
                } else {
                    val whenText = AutomationUtils.blankToNull(schedule.at) ?: return null
                    labels.context.getString(R.string.str_claw_timing_once, whenText)
                }
            }
            "daily" -> {
                // Daily needs only a non-blank time; a blank or null time gives null.
                val time = AutomationUtils.blankToNull(schedule.time) ?: return null
                labels.context.getString(R.string.str_claw_timing_daily, time)
            }
            "interval" -> {
                // A null, zero or negative interval gives null.
                val everyMs = schedule.everyMs
                if (everyMs != null && everyMs > 0L) {
                    // 整小时按小时展示，否则四舍五入到分钟（至少 1 分钟）
                    if (everyMs % 3600000L == 0L) {
                        // Whole hours are shown as hours: 7200000 ms gives 2.
                        labels.context.getString(
                            R.string.str_claw_timing_interval_hour,
                            (everyMs / 3600000L).toInt(),
                        )
                    } else {
                        // Adding 30000 before dividing rounds to the nearest minute: 90000 ms
                        // gives 2 minutes, 5400000 ms is not a whole hour and gives 90 minutes,
                        // and 20000 ms rounds to 0 and is raised to 1.
                        val minutes = ((everyMs + 30000L) / 60000L).coerceAtLeast(1L)
                        labels.context.getString(R.string.str_claw_timing_interval_minute, minutes.toInt())
                    }
                } else {
                    null
                }
            }
            "monthly" -> {
                val time = AutomationUtils.blankToNull(schedule.time) ?: return null
                val dayOfMonth = schedule.dayOfMonth
                // Needs both a time and a day from 1 to 31; the day is not checked against the
                // length of any month.
                if (dayOfMonth != null && dayOfMonth in 1..31) {
                    labels.context.getString(R.string.str_claw_timing_monthly, dayOfMonth, time)
                } else {
                    null
                }
            }
            else -> null
        }
    }

}

/** Texts the automation cards show, read from [context]: weekday names by schedule number (0 is Sunday). */
class AutomationLabels(val context: Context) {
    /**
     * formatScheduleDescription passes only 0 to 6; any other value falls to the weekday_6 string
     * instead of failing.
     */
    fun weekdayLabel(day: Int): String = context.getString(
        when (day) {
            0 -> R.string.str_claw_timing_weekday_0
            1 -> R.string.str_claw_timing_weekday_1
            2 -> R.string.str_claw_timing_weekday_2
            3 -> R.string.str_claw_timing_weekday_3
            4 -> R.string.str_claw_timing_weekday_4
            5 -> R.string.str_claw_timing_weekday_5
            else -> R.string.str_claw_timing_weekday_6
        }
    )
}

/** The list footer: a progress bar while a page loads, else the no-more text. */
class FooterViewHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root)
