package unnamed

import android.text.format.DateUtils
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A row of the photo-solve history list: a day header or one solved photo. */
sealed class SolveHistoryRow

/** The header of one day: its date, a label (today, yesterday or the weekday) and the day's problem count. */
data class SessionListItem(val date: String, val label: String, val count: Int) : SolveHistoryRow()

/** One solved photo; a tap opens its detail (session and message). */
data class ResultCard(
    val sessionId: String,
    val messageId: String,
    val imageUrl: String,
    val footer: String,
) : SolveHistoryRow()

class SolveHistoryDiffCallback : DiffUtil.ItemCallback<SolveHistoryRow>() {
    override fun areItemsTheSame(oldItem: SolveHistoryRow, newItem: SolveHistoryRow): Boolean = when {
        oldItem is ResultCard && newItem is ResultCard -> oldItem.sessionId == newItem.sessionId
        oldItem is SessionListItem && newItem is SessionListItem -> oldItem.date == newItem.date
        else -> false
    }

    override fun areContentsTheSame(oldItem: SolveHistoryRow, newItem: SolveHistoryRow): Boolean = oldItem == newItem
}

class SolveHistoryGroupHolder(val binding: ItemSolveHistoryGroupBinding) : RecyclerView.ViewHolder(binding.root)

class SolveHistoryCardHolder(val binding: ItemSolveHistoryCardBinding) : RecyclerView.ViewHolder(binding.root)

object ParamHelper {
    /** A one-entry parameter map [key] to [value]; [name] names the checked argument. */
    fun singleParam(checked: String?, name: String, key: String, value: String): Map<String, String> {
        requireNotNull(checked) { "$name is null" }
        return mapOf(key to value)
    }
}

/** A value the page observes through [flow]; [set] replaces it. */
class HistoryValue<T>(initial: T) {
    val flow = MutableStateFlow(initial)
    val value: T get() = flow.value
    fun set(value: T) {
        flow.value = value
    }
}

/** A one-off message for the history page; [statusText] is shown as a toast. */
data class SolveHistoryNotice(val statusText: String?)

class SolveHistoryNotices {
    val flow = MutableSharedFlow<SolveHistoryNotice>(extraBufferCapacity = 4)
}

/** The photo-solve history: the sessions loaded page by page, and the paging cursor. */
class SolveHistoryViewModel : ViewModel() {
    val historyState = HistoryValue<List<SolveHistoryItem>>(emptyList())

    /** The loaded sessions, as the server orders them. */
    val userSolveRecords: StateFlow<List<SolveHistoryItem>> get() = historyState.flow

    var pageCursor = "0"
    var hasMore = true
    var loadJob: Job? = null

    val flowHolder: SolveHistoryNotices? = SolveHistoryNotices()

    /** Loads the first page ([refresh]) or the next one; a failed load tells the page. */
    fun load(refresh: Boolean) {
        if (loadJob?.isActive == true) return
        if (!refresh && !hasMore) return
        loadJob = viewModelScope.launch {
            val page = SolveSyncRepository.fetchSessionPage(if (refresh) "0" else pageCursor)
            if (page == null) {
                flowHolder?.flow?.tryEmit(SolveHistoryNotice(ChatUtils.getString3(R.string.str_asset_load_failed)))
                return@launch
            }
            pageCursor = page.nextCursor
            hasMore = page.hasMore
            historyState.set(if (refresh) page.items else historyState.value + page.items)
        }
    }
}

/** Deletes the given history sessions (all shown ones) and clears the list when the server agrees. */
class DeleteSolveHistoryTask(private val history: List<*>, private val viewModel: SolveHistoryViewModel) {
    suspend operator fun invoke() = coroutineScope {
        ClearSelectionLambda(history.filterIsInstance<SolveHistoryItem>(), viewModel).invoke(this)
    }
}

/**
 * The photo-solve history page: solved photos grouped by day, newest or oldest first, each
 * opening its detail; the bin clears the whole history after a confirm.
 */
class SolveHistoryFragment : BaseViewBindingActivity2() {
    private val historyBinding by lazy { SolveHistoryBinder(this, 2)() as SolveHistoryBinding }

    /** Newest first unless the sort button turned it. */
    var descending = true

    /** The sessions on show, as loaded. */
    var items: List<SolveHistoryItem> = emptyList()

    val adapter = SolveHistoryAdapter()

    fun binding(): SolveHistoryBinding = historyBinding

    fun viewModel(): ViewModel? = mViewModel

    fun activity(): BaseViewBindingActivity = activity

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = historyBinding

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val b = historyBinding
        b.recyclerView.layoutManager = LinearLayoutManager(activity)
        b.recyclerView.adapter = adapter
        adapter.onItemClick = { card -> SolveHistoryAction(this, 2).invoke(card) }
        b.ivBack.setDebouncedClickListener(SolveHistoryAction(this, 0))
        b.ivDel.setDebouncedClickListener(SolveHistoryAction(this, 1))
        b.ivSort.setDebouncedClickListener { SolveHistoryBinder(this, 1).runAction() }
        b.tvSort.setDebouncedClickListener { SolveHistoryBinder(this, 1).runAction() }
        activity.onBackPressedDispatcher.addCallback(activity) { SolveHistoryAction(this@SolveHistoryFragment, 3).invoke(this) }

        val vm = viewModel as SolveHistoryViewModel
        // The next page loads once the list is scrolled to its end.
        b.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) vm.load(false)
            }
        })
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    vm.userSolveRecords.collect { list ->
                        items = list
                        submitGroupedRows(list)
                    }
                }
                launch { collectSolveHistoryState(activity) }
            }
        }
        if (vm.historyState.value.isEmpty()) vm.load(true)
    }

    /** Shows [list] grouped by day in the current order: a header per day, then its photos. */
    fun submitGroupedRows(list: List<SolveHistoryItem>) {
        val sorted = if (descending) list.sortedByDescending { it.createTime } else list.sortedBy { it.createTime }
        val dayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val rows = ArrayList<SolveHistoryRow>()
        sorted.groupBy { dayFormat.format(Date(it.createTime)) }.forEach { (day, dayItems) ->
            val time = dayItems.first().createTime
            val label = when {
                DateUtils.isToday(time) -> activity.getString(R.string.str_solve_history_today)
                DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) -> activity.getString(R.string.str_solve_history_yesterday)
                else -> SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(time))
            }
            rows.add(SessionListItem(day, label, dayItems.sumOf { it.questionCount }))
            dayItems.forEach { item ->
                val footer = timeFormat.format(Date(item.createTime)) + " · " +
                    activity.getString(R.string.str_solve_history_group_count, item.questionCount.toString())
                rows.add(ResultCard(item.sessionId, item.messageId, item.remoteImageUrl, footer))
            }
        }
        adapter.submitList(rows)
    }

    fun showToast(text: String) {
        ToastUtils2.showMessage(text)
    }
}
