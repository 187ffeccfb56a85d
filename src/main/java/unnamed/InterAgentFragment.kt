/*
 * Shows agent chat sessions from the local database in a RecyclerView, with an empty-state view,
 * select-all and cancel controls, a selection counter and a delete confirmation dialog.
 * createBinding must run first because it is the only place that sets binding; onCreate2 then
 * registers with the event bus, adds the back callback, wires touch handling and LiveData
 * observers, and launches the first load. historyAdapter.items is the one list that loadHistory
 * refills, onChangePageModel reorders and updateSelectionCount counts. onDestroy2 undoes the
 * registrations and drops the binding, so later binding?. calls do nothing.
 */
package unnamed

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.eventbus.EventMsg
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InterAgentFragment : BaseFragmentBinder() {

    /**
     * Set only in createBinding and cleared in onDestroy2; every access uses ?., so calls made
     * before creation or after destruction are skipped rather than thrown.
     */
    var binding: InterAgentBinding? = null
    /**
     * Recomputed only when updateSelectionCount is called with isCheckAll true, and read by
     * updateSelectSelectAllText to choose the label.
     */
    var allSelected: Boolean = false // 初始化: false

    /**
     * Each view model is created on first access from the fragment's own store, so all three are
     * scoped to this fragment.
     */
    val agentViewModel: ModeViewModel by ViewModelLazy(
        ModeViewModel::class,
        { fragment.viewModelStore },
        { fragment.defaultViewModelProviderFactory },
        { fragment.defaultViewModelCreationExtras }
    )
    val historyViewModel: ChatHistoryViewModel by ViewModelLazy(
        ChatHistoryViewModel::class,
        { fragment.viewModelStore },
        { fragment.defaultViewModelProviderFactory },
        { fragment.defaultViewModelCreationExtras }
    )
    val pageViewModel: BatchEditViewModel by ViewModelLazy(
        BatchEditViewModel::class,
        { fragment.viewModelStore },
        { fragment.defaultViewModelProviderFactory },
        { fragment.defaultViewModelCreationExtras }
    )

    val historyAdapter = InterAgentAdapter(
        BeforeSubmitListener(4, this),
        UiActionLambda(10, this)
    )

    /**
     * Enabled in onResume only while the adapter is in batch edit, disabled in onPause and removed
     * in onDestroy2.
     */
    val backCallback = BackPressCallback(this, 10)

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = layoutInflater.inflate(R.layout.frag_inter_agent_layout, container, false)
        // id always holds the last ID looked up, so the exception names the first missing view;
        // for example, if llHistoryEdit is absent, the throw reports R.id.llHistoryEdit.
        var id = R.id.ivAgentEmpty
        // ivAgentEmpty is only checked for presence and is not passed into the binding.
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
            id = R.id.llAgentEmpty
            val llAgentEmpty = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (llAgentEmpty != null) {
                id = R.id.llHistoryEdit
                val llHistoryEdit = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (llHistoryEdit != null) {
                    id = R.id.msgCentreSrl
                    val msgCentreSrl = ViewBindings.findChildViewById<SmartRefreshLayout>(view, id)
                    if (msgCentreSrl != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (recyclerView != null) {
                            id = R.id.tvAgentEmpty
                            val tvAgentEmpty = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvAgentEmpty != null) {
                                id = R.id.tvAllSelect
                                val tvAllSelect = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvAllSelect != null) {
                                    id = R.id.tvHistoryCancel
                                    val tvHistoryCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvHistoryCancel != null) {
                                        id = R.id.tvSelectCount
                                        val tvSelectCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tvSelectCount != null) {
                                            // The root is cast to LinearLayout, so a layout with a
                                            // different root type fails here with a
                                            // ClassCastException.
                                            return InterAgentBinding(
                                                view as LinearLayout,
                                                llAgentEmpty,
                                                llHistoryEdit,
                                                msgCentreSrl,
                                                recyclerView,
                                                tvAgentEmpty,
                                                tvAllSelect,
                                                tvHistoryCancel,
                                                tvSelectCount
                                            ).also {
                                                binding = it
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
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        backCallback.remove()
        // The isRegistered guard keeps this from unregistering a subscriber that was never
        // registered.
        if (EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().unregister(this)
        }
        binding = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // The guard keeps this instance registered at most once, even if onCreate2 runs again.
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this)
        }

        // Any exception here, such as requireActivity failing when the fragment is detached, is
        // swallowed, so setup continues without back handling.
        try {
            val onBackPressedDispatcher = fragment.activity?.onBackPressedDispatcher
            onBackPressedDispatcher?.addCallback(fragment.requireActivity(), backCallback)
        } catch (_: Exception) {}

        // The listener set just below is replaced later by the combined listener, which still
        // passes every event to it first.
        val recyclerTouchListener = RecyclerTouchListener(9, this)
        binding?.recyclerView?.setOnTouchListener(recyclerTouchListener)
        // Each of the two view types keeps up to 10 recycled holders.
        binding?.recyclerView?.recycledViewPool?.setMaxRecycledViews(BaseGroupAdapter.VIEW_TYPE_PRIMARY, 10)
        binding?.recyclerView?.recycledViewPool?.setMaxRecycledViews(BaseGroupAdapter.VIEW_TYPE_SECONDARY, 10)
        // With no animator, the notifyItemRemoved and notifyItemInserted calls in
        // onChangePageModel take effect without animation.
        binding?.recyclerView?.itemAnimator = null // 动画: 禁用
        binding?.recyclerView?.adapter = historyAdapter

        binding?.apply {
            // Each PanelActionHandler gets a distinct index, 0 to 5, across the clicks here and
            // the observers below.
            tvAllSelect.setDebouncedClickListener(PanelActionHandler(this@InterAgentFragment, 0))
            tvHistoryCancel.setDebouncedClickListener(PanelActionHandler(this@InterAgentFragment, 1))

            recyclerView.setOnTouchListener(
                GestureDetector(fragment.requireContext(), GestureTapListener(this@InterAgentFragment, 0)).let { detector ->
                    GestureTouchListener2(detector, 2)
                }.let { gestureListener ->
                    View.OnTouchListener { v, event ->
                        val handled = recyclerTouchListener.onTouch(v, event)
                        // recyclerTouchListener has already run before the OR, so both listeners
                        // see every event; the touch counts as consumed if either returns true.
                        gestureListener.onTouch(v, event) || handled
                    }
                }
            )
        }

        // The observers are tied to the fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        pageViewModel.editModelState.observe(fragment, FunctionObserver(10, PanelActionHandler(this, 2)))
        agentViewModel.selectedIndex.observe(fragment, FunctionObserver(10, PanelActionHandler(this, 3)))
        agentViewModel.errorLiveData.observe(fragment, FunctionObserver(10, PanelActionHandler(this, 4)))
        historyViewModel.historyLiveData.observe(fragment, FunctionObserver(10, PanelActionHandler(this, 5)))

        // Runs in the fragment's lifecycleScope, so the database load is cancelled if the
        // lifecycle ends first.
        fragment.lifecycleScope.launch {
            scrollToTop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangePageModel(eventMsg: EventMsg) {
        // Only events with code 38 whose msg is an AgentChatWithAsk are handled; all others are
        // ignored.
        if (eventMsg.code == 38) {
            val obj = eventMsg.msg
            LogHelper.e("InterAgentView", "obj:$obj")
            if (obj is AgentChatWithAsk) {
                (fragment.requireActivity() as? MainActivity)?.onHistoryRefresh()
                val messageWrapper = obj
                // asks must be non-empty with an AskItem at index 0, otherwise the index or the
                // cast throws.
                if (messageWrapper.chatAgentEntity.name.orEmpty().contains("") ||
                    (messageWrapper.asks[0] as AskItem).content.contains("") ||
                    "".isBlank()
                ) {
                    // 将该会话移到列表顶部
                    val list: MutableList<HomeAgentHistoryBean> = historyAdapter.items
                    // Walking backwards keeps the indices still to be visited valid after removeAt
                    // and removes every entry with the id; for example, ids [A, B, A] with id A
                    // leave [B].
                    for (i in list.indices.reversed()) {
                        if (list[i].chatAgentEntity.id == messageWrapper.chatAgentEntity.id) {
                            list.removeAt(i)
                            historyAdapter.notifyItemRemoved(i)
                        }
                    }
                    // The new entry carries only the entity and the text and content of the first
                    // ask.
                    val copy = HomeAgentHistoryBean()
                    copy.chatAgentEntity = messageWrapper.chatAgentEntity
                    val ask = AskInfo()
                    ask.text = (messageWrapper.asks[0] as AskItem).text
                    ask.content = (messageWrapper.asks[0] as AskItem).content
                    copy.ask = ask
                    // Because all matches were removed first, the session appears exactly once, at
                    // position 0.
                    list.add(0, copy)
                    historyAdapter.notifyItemInserted(0)
                    // The list has just gained an item, so this branch always hides the empty
                    // view.
                    binding?.llAgentEmpty?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The busy flag and the back callback both follow the adapter's batch-edit state each time
        // the fragment resumes.
        agentViewModel.busyLiveData.value = historyAdapter.isBatchEdit()
        backCallback.isEnabled = historyAdapter.isBatchEdit()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        backCallback.isEnabled = false
    }

    fun updateSelectAllText() {
        // When allSelected is true, the label switches to str_select_not_all.
        binding?.tvAllSelect?.text = if (allSelected) {
            ChatUtils.getString3(R.string.str_select_not_all)
        } else {
            ChatUtils.getString3(R.string.str_select_all)
        }
    }

    /**
     * For example, 3 items with 3 checked sets allSelected to true; an empty list also gives true,
     * because 0 equals 0.
     */
    fun updateSelectionCount(isCheckAll: Boolean) {
        var selectedCount = 0
        var totalCount = 0
        historyAdapter.items.forEach { sessionItem ->
            totalCount++
            if (sessionItem.checked) {
                selectedCount++
            }
        }
        if (isCheckAll) {
            allSelected = (totalCount == selectedCount)
            updateSelectAllText()
        }
        // The counter text is updated on every call, whatever isCheckAll is.
        binding?.tvSelectCount?.text = ChatUtils.getFormattedString(R.string.str_choice_count, selectedCount.toString())
    }

    /**
     * Refreshes the main activity, reloads the full list through an empty query, then jumps to the
     * first row.
     */
    suspend fun scrollToTop() {
        (fragment.requireActivity() as? MainActivity)?.onHistoryRefresh()
        loadHistory("")
        if ("".isBlank()) {
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    suspend fun loadHistory(query: String) {
        // An empty or whitespace-only query loads all sessions; anything else runs a keyword
        // search.
        val sessions = if (query.isBlank()) {
            DatabaseProvider.getDao().getSessionsWithLastRightMessage()
        } else {
            DatabaseProvider.getDao().searchSessionsByKeyword(query)
        }

        // On an empty result, only the empty view is shown, and the adapter's items are left as
        // they were.
        if (sessions.isEmpty()) {
            binding?.llAgentEmpty?.visibility = View.VISIBLE
        } else {
            binding?.llAgentEmpty?.visibility = View.GONE
            historyAdapter.items.clear()
            historyAdapter.items.addAll(sessions)
            // The whole list is replaced, so every row is rebound.
            historyAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The dialog's callback receives the fragment, the item and its index; both button texts
         * are set before show.
         */
        fun showDeleteConfirm(viewModel: InterAgentFragment, index: Int, sessionItem: HomeAgentHistoryBean) {
            ConfirmEditDialog(
                viewModel.fragment.requireContext(),
                PopupActionCallback(viewModel, sessionItem, index)
            ).also {
                it.setConfirmText(ChatUtils.getString3(R.string.str_delete_confirm_title))
                it.setCancelText(ChatUtils.getString3(R.string.str_delete_confirm_history))
                it.show()
            }
        }
    }
}
