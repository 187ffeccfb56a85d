/*
 * Shows the current user's chat history as a list of sessions that can expand to show their
 * messages, with an item menu, single deletes and a batch edit mode. Refresh events,
 * current-session changes, EventBus code 48, login changes and deletions all end in loadSessions,
 * which rebuilds adapter.items from SessionListLoader. Expansion, message load state and the
 * highlighted record are kept in fragment fields and reapplied to each freshly loaded session, so
 * they survive every rebuild. The edit mode lives in the activity-scoped historyViewModel. Because
 * binding is cleared in onDestroy2, suspended work checks it before touching views.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import com.solrodor.kmzs.repository.SyncDialogRepository

import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.business.main.histroy.LoadMoreFooter
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment subscribes itself to EventBus and ties its back handling to the activity, so both
 * are registered in onCreate2 and undone on pause or destroy.
 */
class HistoryFragment : BaseBindingFragment() {

    /**
     * Set in createBinding and cleared in onDestroy2; a null value means the view is gone, and
     * coroutines test it after each repository or loader call.
     */
    var binding: InterAgentBinding? = null

    // 全选状态
    private var isAllSelected = false

    // 上次加载会话列表时的用户 ID
    private var lastUid: String? = null

    // 会话列表加载任务
    private var loadJob: Job? = null

    // 当前选中的记录，用于恢复列表中的高亮
    val choiceRecord = ChoiceRecordBean()

    // 已展开的会话 ID
    val loadingSessionIds = mutableSetOf<String>()
    // 会话内消息加载状态，key 为 sessionId
    val sessionStatusMap = mutableMapOf<String, LoadState4>()

    /**
     * Scoped to the host activity, so the edit mode and the refresh and delete events are shared
     * with other users of that activity, while chatViewModel below is scoped to this fragment
     * alone.
     */
    val historyViewModel by lazy { ViewModelProvider(fragment.requireActivity())[ModeViewModel::class.java] }

    private val chatViewModel by lazy { ViewModelProvider(fragment)[ChatViewModel::class.java] }

    var defaultSessionId = "0"

    /**
     * Built on first use by invoking the PopupProviderLambda result; the cast throws if that
     * result is not a ModelHistoryAdapter.
     */
    val adapter by lazy { PopupProviderLambda(this, 0)() as ModelHistoryAdapter }

    /**
     * 返回键拦截：编辑模式下返回键退出编辑模式
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        // The callback starts disabled; onResume enables it only in batch edit mode and onPause
        // disables it, so Back otherwise passes through to the activity.
        override fun handleOnBackPressed() {
            setNormalMode()
        }
    }

    /**
     * 删除选中的会话与消息，完成后刷新列表
     */
    private suspend fun deleteSelectedSessions() {
        // Example: session A checked, so it goes into sessionIds and its rounds are skipped;
        // session B unchecked with two checked messages gives the pairs (B, m1) and (B, m2).
        val sessionIds = ArrayList<String>()
        val messagePairs = ArrayList<Pair<String, String>>()
        // Iterating over a snapshot of the items.
        for (session in adapter.items.toList()) {
            val sessionId = session.sessionId
            // 整个会话被选中时按会话删除，否则只删除选中的消息
            if (session.isChecked) {
                sessionIds.add(sessionId)
                continue
            }
            for (message in session.rounds.filter { it.isChecked }) {
                messagePairs.add(sessionId to message.messageId)
            }
        }
        // With nothing selected the repository is not called and the mode stays unchanged.
        if (sessionIds.isEmpty() && messagePairs.isEmpty()) {
            return
        }
        SyncDialogRepository.deleteSyncBatch(sessionIds, messagePairs, UserDbManager.currentUid())
        if (binding != null) {
            loadSessions(false)
        }
        // Read after loadSessions has replaced the items, so an emptied list leaves batch mode.
        if (adapter.items.isEmpty()) {
            setNormalMode()
        }
    }

    /**
     * 删除会话中的单条消息，删除后重新加载该会话的消息
     */
    private suspend fun deleteMessage(position: Int, messagePosition: Int, sessionId: String?) {
        if (sessionId == null) {
            return
        }
        // The indexes refer to the adapter lists as they are when this runs; an out-of-range index
        // ends the method without deleting anything.
        val session = adapter.items.getOrNull(position) ?: return
        val message = session.rounds.getOrNull(messagePosition) ?: return
        val success = SyncDialogRepository.deleteMessage(sessionId, message.messageId, UserDbManager.currentUid())
        if (!success || binding == null) {
            return
        }
        // The rounds are fetched again from storage instead of removing one locally, so the list
        // matches what remains.
        val messages = SessionListLoader.fetchDialogCards(UserDbManager.currentUid(), sessionId).toMutableList()
        session.rounds = messages
        // 剩余消息不足时收起该会话
        if (messages.size <= 1) {
            loadingSessionIds.remove(sessionId)
            sessionStatusMap.remove(sessionId)
            session.isExpand = false
            session.roundsLoadState = LoadState4.IDLE
        }
        adapter.notifyDataChanged()
    }

    /**
     * 删除整个会话
     */
    private suspend fun deleteSession(sessionId: String?, position: Int) {
        if (sessionId == null) {
            return
        }
        // Dropping the highlight record stops loadSessions from looking for a deleted session;
        // expansion state is cleared before the delete, even if the delete then fails.
        if (sessionId == choiceRecord.sessionId) {
            choiceRecord.reset()
        }
        loadingSessionIds.remove(sessionId)
        sessionStatusMap.remove(sessionId)
        val success = SyncDialogRepository.deleteSession(sessionId, UserDbManager.currentUid())
        if (success && binding != null) {
            // The row is found by session id, since rows may have shifted; refresh and the empty view update still run.
            adapter.items.removeAll { it.sessionId == sessionId }
            adapter.notifyDataChanged()
            // The keyword comes from the activity when it implements SearchKeywordProvider, else
            // blank; it picks the empty-list text.
            val keyword = (fragment.requireActivity() as? SearchKeywordProvider)?.getSearchKeyword() ?: ""
            updateEmptyView(keyword, adapter.items.isEmpty())
        }
    }

    /**
     * 滚动到对应位置
     */
    fun scrollToItem(position: Int) {
        // post defers the scroll until pending layout passes have run, so it lands after a
        // just-issued data change; offset 0 puts the item at the top.
        val layoutManager = binding?.rvHistory?.layoutManager as? LinearLayoutManager
        binding?.rvHistory?.run {
            post {
                layoutManager?.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * 展示删除消息的确认弹窗，确认后执行删除
     */
    fun showDeleteConfirm(sessionId: String?, position: Int, messagePosition: Int) {
        val context = fragment.requireContext()
        // The delete runs in the fragment's lifecycleScope, so it is cancelled once that lifecycle
        // is destroyed.
        val dialog = ConfirmEditDialog(context) {
            fragment.lifecycleScope.launch {
                deleteMessage(position, messagePosition, sessionId)
            }
        }
        dialog.setConfirmText(ResUtils.getString(R.string.str_delete_confirm_title))
        dialog.setCancelText(ResUtils.getString(R.string.str_delete_confirm_history))
        dialog.show()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InterAgentBinding {
        return InterAgentBinding.inflate(inflater, container, false).apply {
            binding = this
        }
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // Unregistering only when registered; binding is nulled before super, so coroutines still
        // running see null and skip view work.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binding = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        try {
            // Registered with the activity as lifecycle owner, so the dispatcher removes the
            // callback when the activity is destroyed.
            fragment.activity?.onBackPressedDispatcher?.addCallback(fragment.requireActivity(), backPressedCallback)
        }catch (e:Exception){
        }
        binding?.rvHistory?.apply {
            setOnTouchListener { _, _ -> false }
            // Each view type keeps up to 10 recycled views, and the item animator is removed so
            // full-list data changes redraw without animation.
            recycledViewPool.setMaxRecycledViews(BaseGroupAdapter.TYPE_HEADER, 10)
            recycledViewPool.setMaxRecycledViews(BaseGroupAdapter.TYPE_CHILD, 10)
            itemAnimator = null
        }
        binding?.rvHistory?.adapter = adapter
        adapter.onClickListener = ChoiceListener(this)
        adapter.onLongClickListener = ChoiceListener(this)
        binding?.srlHistory?.apply {
            // Pull-to-refresh is off; only load-more is active, with LoadMoreFooter as the footer.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setRefreshFooter(LoadMoreFooter(context))
            setOnLoadMoreListener(ChoiceListener(this@HistoryFragment))
        }
        fragment.lifecycleScope.launch {
        }
        historyViewModel.modeLiveData.observe(fragment) {
            // The edit bar shows for any mode other than MODEL_NORMAL.
            binding?.llHistoryEdit?.visibility = if (it == EditModel.MODEL_NORMAL) View.GONE else View.VISIBLE
        }
        fragment.lifecycleScope.launch {
        }
        // A refresh event reloads and scrolls to the top; a change of current session below
        // reloads in place.
        historyViewModel.refreshEvent.observe(fragment) {
            fragment.lifecycleScope.launch {
                loadSessions(true)
            }
        }
        historyViewModel.deleteEvent.observe(fragment) {
            fragment.lifecycleScope.launch {
                deleteSelectedSessions()
            }
        }
        chatViewModel.currentSession.observe(fragment) {
            fragment.lifecycleScope.launch {
                loadSessions(false)
            }
        }
        historyViewModel.resetSelection()
        binding?.apply {
            // Example: isAllSelected false, so every session and message is checked;
            // updateSelectedCount(true) then sets it true for a non-empty list, and the next click
            // unchecks all. On an empty list it stays false.
            tvAllSelect.setDebouncedClickListener {
                // 切换全选状态
                val selectAll = !isAllSelected
                adapter.items.forEach { session ->
                    session.isChecked = selectAll
                    session.rounds.forEach { it.isChecked = selectAll }
                }
                adapter.notifyDataChanged()
                updateSelectedCount(true)
            }
            tvHistoryCancel.setDebouncedClickListener {
                setNormalMode()
            }
            val mGestureDetector = GestureDetector(
                fragment.requireContext(),
                object : GestureDetector.SimpleOnGestureListener() {}
            )
            rvHistory.setOnTouchListener { _, event ->
                mGestureDetector.onTouchEvent(event)
            }
        }
        // Loads once now and again on each login state change; startLoadChatHistory skips repeats
        // for the same user.
        startLoadChatHistory()
        UserSessionManager.loginState.observe(fragment) {
            startLoadChatHistory()
        }
        fragment.lifecycleScope.launch {
        }
    }

    /**
     * 普通模式：退出批量编辑
     */
    fun setNormalMode(){
        // Only the shared LiveData changes; the observer in onCreate2 then hides the edit bar.
        historyViewModel.modeLiveData.value = EditModel.MODEL_NORMAL
    }

    /**
     * 根据全选状态更新全选按钮文本
     */
    fun updateSelectAllText() {
        binding?.tvAllSelect?.text = if(isAllSelected){
            ResUtils.getString(R.string.str_select_not_all)
        } else {
            ResUtils.getString(R.string.str_select_all)
        }
    }

    /**
     * 统计选中的会话数量并更新文本，isAllClick 为 true 时同时刷新全选状态
     */
    fun updateSelectedCount(
        isAllClick: Boolean
    ) {
        // Sessions are counted, not messages. Example: A checked, B with one checked message, C
        // with none gives 2.
        val data = adapter.items
        var count = 0
        data.forEach { session ->
            if (session.isChecked || session.rounds.any { it.isChecked }) count++
        }
        if (isAllClick){
            // isAllSelected changes only on this path; true needs every session itself checked,
            // not just its messages.
            isAllSelected = data.isNotEmpty() && data.all { it.isChecked }
            updateSelectAllText()
        }
        binding?.tvSelectCount?.text = ResUtils.getFormatString(R.string.str_choice_count, count.toString())
    }

    /**
     * 按 sessionId 查找会话位置，找不到时返回传入的位置
     */
    fun findSessionPosition(position: Int, sessionId: String?): Int {
        // The session id wins because positions may have shifted; the given position is used only
        // when no session has that id.
        val index = adapter.items.indexOfFirst { it.sessionId == sessionId }
        return if (index >= 0) index else position
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangePageModel(eventMsg: EventMsg) {
        // Events with other codes, or arriving after the view is destroyed, are ignored.
        if (eventMsg.code == 48 && binding != null) {
            fragment.lifecycleScope.launch {
                loadSessions(false)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        backPressedCallback.isEnabled = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Publishes whether the adapter is in batch mode to the shared view model each time the
        // fragment resumes.
        historyViewModel.batchEditEnabled.value = adapter.isBatchEditMode()
        backPressedCallback.isEnabled = adapter.isBatchEditMode()
    }

    /**
     * 按 sessionId 查找会话，找不到时取传入位置上的会话
     */
    fun findSession(position: Int, sessionId: String?): HistoryUiSession? {
        val data = adapter.items
        // Same lookup as findSessionPosition, except it returns the session and gives null when
        // the fallback position is out of range.
        val index = data.indexOfFirst { it.sessionId == sessionId }
        if (index >= 0) {
            return data[index]
        }
        return data.getOrNull(position)
    }

    /**
     * 加载会话列表，有搜索关键字时按关键字搜索，并恢复展开与高亮状态
     */
    suspend fun loadSessions(scrollToTop: Boolean) {
        if (binding == null) {
            return
        }
        val keyword = (fragment.requireActivity() as? SearchKeywordProvider)?.getSearchKeyword() ?: ""
        // A blank keyword loads the full list; otherwise the search results for that keyword.
        val sessions = if (keyword.isNotBlank()) {
            SessionListLoader.searchSessionItems(keyword, UserDbManager.currentUid())
        } else {
            SessionListLoader.loadSessionItems(UserDbManager.currentUid())
        }
        for (session in sessions) {
            // Sessions listed as expanded reopen; a LOADING or FAILED state is kept, and any other
            // state, or no entry, refetches the rounds here and marks SUCCESS.
            if (loadingSessionIds.contains(session.sessionId)) {
                session.isExpand = true
                when (sessionStatusMap[session.sessionId]) {
                    LoadState4.LOADING -> session.roundsLoadState = LoadState4.LOADING
                    LoadState4.FAILED -> session.roundsLoadState = LoadState4.FAILED
                    else -> {
                        session.rounds = SessionListLoader.fetchDialogCards(UserDbManager.currentUid(), session.sessionId).toMutableList()
                        session.roundsLoadState = LoadState4.SUCCESS
                    }
                }
            }
        }
        val sessionId = choiceRecord.sessionId
        // A blank messageId highlights the session row, else the matching message; if neither is
        // found nothing is highlighted.
        if (sessionId.isNotBlank()) {
            val session = sessions.firstOrNull { it.sessionId == sessionId }
            if (session != null) {
                if (choiceRecord.messageId.isBlank()) {
                    session.isSelected = true
                } else {
                    session.rounds.firstOrNull { it.messageId == choiceRecord.messageId }?.isSelected = true
                }
            }
        }
        // Checked again in case the binding was cleared while the loader calls ran.
        if (binding == null) {
            return
        }
        adapter.items.clear()
        adapter.items.addAll(sessions)
        adapter.notifyDataChanged()
        updateEmptyView(keyword, sessions.isEmpty())
        // Only the unfiltered list jumps to the top, so search results keep their position.
        if (scrollToTop && keyword.isBlank()) {
            binding?.rvHistory?.scrollToPosition(0)
        }
    }

    /**
     * 开始加载会话列表，同一用户且任务仍在执行时不重复加载
     */
    fun startLoadChatHistory() {
        val uid = UserDbManager.currentUid()
        // Example: the user switches from A to B while A's load runs, so A's job is cancelled and
        // B's starts; for the same user a finished job is replaced, a running one is kept.
        if (uid == lastUid) {
            if (loadJob?.isActive == true) {
                return
            }
        }
        lastUid = uid
        loadJob?.cancel()
        loadJob = fragment.lifecycleScope.launch {
            loadSessions(true)
        }
    }

    /**
     * 在锚点下方显示条目操作菜单
     */
    fun showItemMenu(anchor: View, sessionId: String?, position: Int, messagePosition: Int) {
        // Screen coordinates of the anchor, used to place the popup.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Delete asks before removing a message (a row without a message position is a whole
        // session, removed at once); batch edit switches the list into batch mode; a session
        // row's edit renames it.
        lateinit var window: PopupWindow
        // Declared lateinit so the action lambda can dismiss the very window it belongs to.
        window = DeletePopupWindow(
            anchor.context,
            { action ->
                window.dismiss()
                when (action) {
                    DeletePopupAction.DELETE -> if (messagePosition >= 0) {
                        showDeleteConfirm(sessionId, position, messagePosition)
                    } else {
                        fragment.lifecycleScope.launch {
                            deleteSession(sessionId, position)
                        }
                    }
                    DeletePopupAction.BATCH -> historyViewModel.modeLiveData.value = EditModel.MODEL_BATCH_EDIT
                    // Rename runs only when the row has a session id.
                    DeletePopupAction.EDIT -> sessionId?.let { ResolutionPickerCallback(this, it, position, 0)(window) }
                }
            },
            messagePosition < 0,
            true
        )
        // With TOP|LEFT the popup sits 20dp from the left edge, with its top at the anchor's
        // screen top plus its height, just below the anchor.
        window.showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, dpToPx(20), anchor.height + location[1])
    }

    /**
     * 列表为空时显示空页面，并区分普通列表与搜索结果的提示文案
     */
    fun updateEmptyView(keyword: String, isEmpty: Boolean) {
        // The empty view shows only when the list is empty, and the text is set only then: the
        // plain empty message for a blank keyword, the no-results message otherwise.
        val binding = binding ?: return
        binding.llHistoryEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (!isEmpty) {
            return
        }
        val textRes = if (keyword.isBlank()) R.string.str_chat_history_empty else R.string.str_chat_history_search_empty
        binding.tvHistoryEmpty.setText(textRes)
    }
}
