/*
 * Displays history sessions in a load-more list. Each row shows a date header only when its day
 * bucket differs from the row above, plus the title, an automation tag, a channel icon, selection,
 * an unread dot and a spinner while the session runs. The caller fills sessions, sets isLoading
 * and isNoMoreData, and then notifies; the two flags decide the footer and its loading state. Taps
 * go to ActionLambda6 and long presses go to HistoryLongClickListener, each given this adapter and
 * the bound session.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.solrodor.kmzs.R

class ClawHistoryAdapter(
    context: Context,
    val onSessionClick: SessionClickListener,
    val onSessionLongClick: UiActionLambda
) : LoadMoreAdapter(context) {

    /**
     * Each row's header visibility compares its diffTime with the previous entry's diffTime, so
     * sessions that share a diffTime get a single header only when they sit next to each other.
     */
    val sessions = ArrayList<ClawHistorySession>()
    var isLoading: Boolean = false
    var isNoMoreData: Boolean = false

    override fun getCustomViewType(position: Int): Int = -1

    override fun getLoadingLayoutRes(): Int = R.layout.layout_loading_more
    override fun getHeaderLayoutRes(): Int = R.layout.item_claw_history_header

    override fun getDataCount(): Int = sessions.size

    override fun isFullSpan(position: Int): Boolean = true

    override fun getSpanSize(position: Int): Int = 0

    override fun isFooterPosition(position: Int): Boolean {
        // The footer is the last session row itself, not an extra row. With 5 sessions and
        // isLoading true, position 4 is the footer, and an empty list never has one.
        return (isNoMoreData || isLoading) && sessions.isNotEmpty() && position == sessions.lastIndex
    }

    override fun bindChildItem(holder: ChoiceItemViewHolder?, groupPosition: Int, childPosition: Int) {}

    override fun bindLoadingState(holder: ChoiceItemViewHolder?) {
        // A null holder leaves nothing to bind, so the method returns.
        val binding = EmptyStateBinding.bind(holder?.itemView ?: return)
        binding.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        // The message shows while loading and after the last page; the spinner shows only while
        // loading.
        binding.tvMessage.visibility = if (isNoMoreData || isLoading) View.VISIBLE else View.GONE
    }

    override fun onViewRecycled(holder: ChoiceItemViewHolder) {
        // Stops any rotation left on a recycled row so it does not keep spinning when the view is
        // reused. Layouts without ivRunning are skipped.
        holder.itemView.findViewById<View>(R.id.ivRunning)?.let { iv ->
            iv.clearAnimation()
        }
        super.onViewRecycled(holder)
    }

    override fun bindSessionItem(holder: ChoiceItemViewHolder?, position: Int) {
        val view = holder?.itemView ?: return
        val binding = PopupShareBinding.bind(view)
        // A position past the end of sessions returns and leaves the view as it was last bound.
        val session = sessions.getOrNull(position) ?: return

        val currentDiffTime = session.diffTime
        // The first row always gets a header. For diffTimes [0, 0, -1], rows 0 and 2 show a header
        // and row 1 hides it.
        if (position == 0) {
            binding.tvHeaderTimeText.visibility = View.VISIBLE
        } else {
            val prevSession = sessions[position - 1]
            binding.tvHeaderTimeText.visibility = if (currentDiffTime != prevSession.diffTime) View.VISIBLE else View.GONE
        }

        // The values 0, -1 and -2 map to fixed strings; any other value shows the formatted date
        // of updateTime instead.
        val headerText = when {
            currentDiffTime == 0L -> ChatUtils.getString3(R.string.string_today)
            currentDiffTime == -1L -> ChatUtils.getString3(R.string.string_yesterday)
            currentDiffTime == -2L -> ChatUtils.getString3(R.string.string_before_day)
            else -> {
                val localDate = ParcelUtils.mill2LocalDate(session.updateTime)
                ParcelUtils.formatDate(localDate)
            }
        }
        binding.tvHeaderTimeText.text = headerText
        binding.tvHistoryTitleText.text = session.title.trim()
        binding.tvAutomation.visibility = if (session.automation) View.VISIBLE else View.GONE

        // The channel is matched case-insensitively. Any value other than the two names hides the
        // icon.
        val channelIconRes = when {
            "weixin".equals(session.channel, ignoreCase = true) -> R.drawable.icon_claw_wx_history_img
            "feishu".equals(session.channel, ignoreCase = true) -> R.drawable.icon_claw_fs_history_img
            else -> null
        }
        
        binding.ivChannel.visibility = if (channelIconRes != null) View.VISIBLE else View.GONE
        if (channelIconRes != null) {
            binding.ivChannel.setImageResource(channelIconRes)
        }

        binding.llHistory.isSelected = session.isSelected
        val isShowUnread = session.unread
        binding.ivUnread.visibility = if (isShowUnread) View.VISIBLE else View.GONE

        if (session.running) {
            binding.ivRunning.visibility = View.VISIBLE
            // A rotation is started only if none is attached, so rebinding a running row does not
            // restart the spin from zero.
            if (binding.ivRunning.animation == null) {
                val rotateAnimation = RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    // Gives one full turn every 800 ms at constant speed, repeating until
                    // clearAnimation is called.
                    duration = 800
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
                binding.ivRunning.startAnimation(rotateAnimation)
            }
        } else {
            binding.ivRunning.clearAnimation()
            binding.ivRunning.visibility = View.GONE
        }

        // Listeners are set again on every bind so they hold this row's session rather than the
        // one the reused view had before.
        ReportUtils.setDebouncedClickListener(binding.llHistory, ActionLambda6(14, this, session))
        binding.llHistory.setOnLongClickListener(HistoryLongClickListener(0, this, session))
    }
}
