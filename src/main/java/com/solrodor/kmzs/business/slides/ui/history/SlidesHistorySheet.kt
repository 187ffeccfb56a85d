/*
 * Shows the user's slide-type sessions in a bottom sheet, grouped by day, with a search box and an
 * edit mode for selecting and deleting several sessions at once. Data flows from loadSessions,
 * which queries Room on a background dispatcher, into the sheet's sessions list, then through
 * applySearchFilter and updateList into the adapter's items. The binding, sessions, selectedIds,
 * editMode and backPressedCallback fields are shared by the companion functions and the view
 * callbacks. Deletion runs from confirmDelete through deleteSelectedSessions, then reloads the
 * list and posts the removed ids as a fragment result.
 */
package com.solrodor.kmzs.business.slides.ui.history

import com.solrodor.kmzs.repository.SyncDialogRepository

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppDispatchers
import unnamed.CarryTalentManageBinding
import unnamed.ClickRouter
import unnamed.ConfirmEditDialog
import unnamed.CoroutineLauncher
import unnamed.DaoCallable
import unnamed.DateHeader
import unnamed.DialogShowListener
import unnamed.ListItem
import unnamed.MultiTextWatcher
import unnamed.PptTypeUtils
import unnamed.SessionItem
import unnamed.SessionQueryCallable
import unnamed.SlidesHistoryAdapter
import unnamed.ToastUtils2
import unnamed.UserDbManager
import unnamed.UserSessionManager
import unnamed.setDebouncedClickListener
import androidx.room.util.createCancellationSignal

/**
 * 历史记录底部浮层：
 *
 * - 正常态：显示搜索框 `etSearch`
 * - 编辑态：隐藏搜索，显示全选 + 删除，并以 `tvSelectCount` 显示已选数量
 */
class SlidesHistorySheet : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_INT: Int = 0

        /**
         * Each record delete goes through CoroutinesRoom.execute with inTransaction set to true,
         * and runs before the session row itself is deleted.
         */
        suspend fun deleteSessions(
            sheet: SlidesHistorySheet,
            sessionIds: List<String>
        ) {
            val sessionDao = UserDbManager.getCurrentSessionDao()
            val recordDao = UserDbManager.getCurrentRecordDao()
            sessionIds.forEach { sid ->
                CoroutinesRoom.execute(recordDao.db, true, DaoCallable(22, recordDao, sid))
                sessionDao.deleteSession(sid)
            }
        }

        suspend fun loadSessions(sheet: SlidesHistorySheet): List<SessionEntity> {
            val sessionDao = UserDbManager.getCurrentSessionDao()

            // Long text columns are cut with substr, deleted rows are left out, and rows are
            // ordered by update_time with id as a tiebreaker; the one "?" placeholder is declared
            // by the argument count of 1.
            val query = RoomSQLiteQuery.acquire(
                "SELECT id, substr(title, 1, 512) AS title, business_code, current_round, agent_id, server_sync_seq, substr(summary_json, 1, 65536) AS summary_json, deleted, list_visible, create_time, update_time, dialog_cursor, dialog_loaded, substr(last_preview, 1, 512) AS last_preview FROM session WHERE deleted = 0 ORDER BY update_time DESC, id DESC LIMIT ?",
                1
            )
            // At most 500 sessions are read per load.
            query.bindLong(1, 500L)
            // The signal lets Room cancel the running query if the calling coroutine is cancelled.
            val signal: CancellationSignal? = createCancellationSignal()
            val allRows: List<SessionEntity> =
                CoroutinesRoom.execute(sessionDao.db, false, signal, SessionQueryCallable(sessionDao, query, 2)) as List<SessionEntity>
            // Example: after the PPT filter, local_1 with a blank title is deleted from the
            // database, a server session with a blank title is hidden but kept, and any titled
            // session is returned.
            val filtered = allRows
                .filter { PptTypeUtils.isPptType(it.businessCode) }
                .let { list ->
                    // 无标题的本地会话视为无效，直接删除
                    val invalid = list.filter { it.id.startsWith("local_") && it.title.isBlank() }
                    invalid.forEach { s ->
                        sessionDao.deleteSession(s.id)
                    }
                    list.filter { it.title.isNotBlank() }
                }
            return filtered
        }

        /**
         * Suspends until the background load finishes and only then touches the UI, so the binding
         * check must come after the load.
         */
        suspend fun reloadSessions(sheet: SlidesHistorySheet) {
            val list = CoroutineLauncher.runOn(AppDispatchers.background) { loadSessions(sheet) }
            // 兜底：如果后台加载期间 View 已销毁，不继续操作 UI
            if (sheet.binding == null) return
            sheet.sessions.clear()
            sheet.sessions.addAll(list)
            // Drops selections for sessions that no longer exist, so the selected count and the
            // select-all label stay accurate.
            sheet.selectedIds.retainAll(list.map { it.id }.toSet())
            applySearchFilter(sheet)
            // An edit mode with nothing left to select is exited rather than left showing an empty
            // selection bar.
            if (sheet.editMode && sheet.sessions.isEmpty()) {
                sheet.exitEditMode()
            } else if (sheet.editMode) {
                sheet.updateEditUi()
            }
        }

        suspend fun deleteSelectedSessions(sheet: SlidesHistorySheet, ids: List<String>) {
            // Example: ["a", "a", ""] becomes ["a"]; if nothing is left, no delete or reload
            // happens.
            val targets = ids.distinct().filter { it.isNotBlank() }
            if (targets.isEmpty()) return

            val localIds = ArrayList<String>()
            val serverIds = ArrayList<String>()
            // Ids with the "local_" prefix are deleted only from the local database; all other ids
            // go to SyncDialogRepository.
            targets.forEach { sid ->
                if (sid.startsWith("local_")) localIds.add(sid) else serverIds.add(sid)
            }

            var okServer = true
            // One server id uses the single delete and several use the batch delete; okServer
            // stays true when there are no server ids.
            if (serverIds.size == 1) {
                okServer = SyncDialogRepository.deleteSession(serverIds.first(), UserDbManager.currentUid())
            } else if (serverIds.isNotEmpty()) {
                okServer = SyncDialogRepository.deleteSyncBatch(serverIds, messages = emptyList(), uid = UserDbManager.currentUid())
            }
            if (localIds.isNotEmpty()) {
                CoroutineLauncher.runOn(AppDispatchers.background) {
                    deleteSessions(sheet, localIds)
                }
            }
            // The error toast is shown when user info is null or not banned, because the null-safe
            // comparison with true also passes for null.
            if (!okServer && serverIds.isNotEmpty()) {
                val userInfo = UserSessionManager.getUserInfo()
                if (userInfo?.isBanned() != true) {
                    ToastUtils2.showResource(R.string.str_delete_error)
                }
            }

            // 重新加载列表，未再出现的会话即视为已删除
            val list = CoroutineLauncher.runOn(AppDispatchers.background) { loadSessions(sheet) }
            // Success is judged by absence after the reload rather than by okServer. Example:
            // targets [a, b] with b still loaded gives deletedIds [a].
            val loadedIds = list.map { it.id }.toSet()
            val deletedIds = targets.filter { it !in loadedIds }
            if (deletedIds.isNotEmpty()) {
                // The result is posted before the binding check, so listeners are told about
                // deletions even if the view has already been destroyed.
                sheet.parentFragmentManager.setFragmentResult(
                    "slides_history_deleted",
                    bundleOf("deletedSessionIds" to ArrayList(deletedIds)),
                )
            }
            if (sheet.binding == null) return
            sheet.sessions.clear()
            sheet.sessions.addAll(list)
            sheet.selectedIds.retainAll(loadedIds)
            applySearchFilter(sheet)

            // Unlike reloadSessions, an empty list always calls exitEditMode; that method returns
            // early when the sheet is already idle.
            if (sheet.sessions.isEmpty()) {
                sheet.exitEditMode()
            } else if (sheet.editMode) {
                sheet.updateEditUi()
            }
        }

        /**
         * Deletion is launched in the fragment's lifecycleScope, not the view's, from the callback
         * passed to the dialog; the ids are cleaned here before the dialog is built.
         */
        fun confirmDelete(sheet: SlidesHistorySheet, idsList: List<String>) {
            val valid = idsList.distinct().filter { it.isNotBlank() }
            if (valid.isEmpty()) return
            val dialog = ConfirmEditDialog(sheet.requireContext()) {
                CoroutineLauncher.launch(sheet.lifecycleScope) {
                    deleteSelectedSessions(sheet, valid)
                }
            }
            dialog.setConfirmText(sheet.getString(R.string.str_delete_confirm_title))
            dialog.setCancelText(sheet.getString(R.string.str_delete_confirm_history))
            dialog.show()
        }

        /**
         * Reads the current trimmed search text, or an empty keyword when there is no view, so a
         * reload keeps the active filter.
         */
        fun applySearchFilter(sheet: SlidesHistorySheet) {
            val b = sheet.binding
            val keyword = b?.etSearch?.text?.toString()?.trim().orEmpty()
            sheet.updateList(keyword)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; coroutines check it for null after
     * background work.
     */
    var binding: CarryTalentManageBinding? = null
    /**
     * Holds the full unfiltered load; the adapter only receives the filtered and grouped copy.
     */
    val sessions = ArrayList<SessionEntity>()

    internal val adapter = SlidesHistoryAdapter(this)

    var editMode: Boolean = false
    val selectedIds: MutableSet<String> = mutableSetOf()

    /**
     * Starts disabled; when enabled, a back press leaves edit mode instead of dismissing the
     * sheet, and exitEditMode disables it again.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            exitEditMode()
        }
    }

    fun updateList(keyword: String) {
        // Title matching is case-sensitive substring matching; an empty keyword keeps every
        // session.
        val kw = keyword.trim()
        val filtered = sessions
            .filter { s ->
                kw.isEmpty() || s.title.contains(kw)
            }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The day key falls back from updateTime to createTime to the current time. Example: both
        // at 0 puts the session under today.
        val grouped: Map<String, List<SessionEntity>> = filtered.groupBy { s ->
            val ts = if (s.updateTime > 0) s.updateTime else s.createTime
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Date(ts.takeIf { x -> x > 0 } ?: System.currentTimeMillis()))
            day
        }

        // 先按日期降序（包含“今天”）
        val sortedGroups = grouped.toSortedMap(compareByDescending { it })

        val dataList = ArrayList<ListItem>()
        sortedGroups.forEach { (day, items) ->
            val displayDate = if (day == today) getString(R.string.slides_today) else day
            dataList.add(DateHeader(displayDate))
            dataList.addAll(items.map { SessionItem(it) })
        }

        // The item list is replaced wholesale, so a full notifyDataSetChanged is used rather than
        // item-level updates.
        adapter.items.clear()
        adapter.items.addAll(dataList)
        adapter.notifyDataSetChanged()

        if (editMode) {
            updateEditUi()
        }
    }

    /**
     * Swaps the search box for the edit bar; the select-all label and the count are refreshed only
     * while in edit mode.
     */
    fun updateEditUi() {
        val b = binding ?: return
        b.llHistoryEdit.visibility = if (editMode) View.VISIBLE else View.GONE
        b.etSearch.visibility = if (editMode) View.GONE else View.VISIBLE
        b.tvBatchDelete.visibility = if (editMode) View.VISIBLE else View.GONE
        if (!editMode) return

        val sessions = adapter.sessions
        // An empty list counts as not all selected, so the label then offers select all.
        val allSelected = sessions.isNotEmpty() && sessions.all { selectedIds.contains(it.id) }
        b.tvAllSelect.setText(if (allSelected) R.string.str_select_not_all else R.string.str_select_all)
        b.tvSelectCount.text = getString(R.string.str_choice_count, selectedIds.size.toString())
    }

    fun exitEditMode() {
        // Even when already idle, the back callback is turned off so a stray enabled state cannot
        // trap back presses.
        if (!editMode && selectedIds.isEmpty()) {
            backPressedCallback.isEnabled = false
            return
        }
        editMode = false
        selectedIds.clear()
        // State is reset before the binding check, so it is cleared even when no view exists.
        backPressedCallback.isEnabled = false

        val b = binding ?: return
        b.llHistoryEdit.visibility = View.GONE
        b.etSearch.visibility = View.VISIBLE
        b.tvBatchDelete.visibility = View.GONE

        // Rows are redrawn so they no longer show the cleared selection.
        adapter.notifyDataSetChanged()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(DialogShowListener(dialog, this))
        // Registering with the dialog as lifecycle owner ties the callback's lifetime to this
        // dialog.
        dialog.onBackPressedDispatcher.addCallback(dialog, backPressedCallback)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.slides_sheet_history, container, false)
        // 逐个查找子视图，缺失时抛出异常并给出缺失的 ID
        var id = R.id.etSearch
        run {
            val etSearch = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.headerSlot
            val headerSlot = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.historyList
            val historyList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.ivClose
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.llHistoryEdit
            val llHistoryEdit = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.tvAllSelect
            val tvAllSelect = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvBatchDelete
            val tvBatchDelete = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvHistoryCancel
            val tvHistoryCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvSelectCount
            val tvSelectCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            binding = CarryTalentManageBinding(
                view as ConstraintLayout, etSearch, headerSlot, historyList, ivClose,
                llHistoryEdit, tvAllSelect, tvBatchDelete, tvHistoryCancel, tvSelectCount, tvTitle
            )
            // Returning from inside run skips the throw; any failed lookup leaves run early and
            // reaches it.
            return binding!!.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Clearing the binding lets pending coroutines see that the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Edit state is reset before dismissal, so the sheet reopens in normal mode.
        exitEditMode()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView either sets binding or throws, so it is non-null here.
        val b = binding!!

        b.ivClose.setOnClickListener(ClickRouter(29, this))

        b.historyList.layoutManager = LinearLayoutManager(requireContext())
        b.historyList.adapter = adapter

        b.etSearch.addTextChangedListener(MultiTextWatcher(14, this))

        // Only the search action is consumed and re-applies the filter; other actions return false
        // and get the default handling.
        b.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearchFilter(this)
                true
            } else {
                false
            }
        }

        // 全选/取消全选
        b.tvAllSelect.setDebouncedClickListener({ v ->
            val all = adapter.sessions
            // Select-all needs an exact match of all ids. Example: 3 shown and 3 selected clears
            // the selection and sets the label to select all.
            val isSelectAll = selectedIds.containsAll(all.map { it.id }) && selectedIds.size == all.size
            if (isSelectAll) {
                selectedIds.clear()
            } else {
                selectedIds.clear()
                selectedIds.addAll(all.map { it.id })
            }
            b.tvAllSelect.setText(if (isSelectAll) R.string.str_select_all else R.string.str_select_not_all)
            b.tvSelectCount.text = getString(R.string.str_choice_count, selectedIds.size.toString())
            adapter.notifyDataSetChanged()
        })

        // Edit mode cancel（对应 xml 的 id=tvHistoryCancel）
        b.tvHistoryCancel.setDebouncedClickListener({ v ->
            exitEditMode()
        })

        // Edit mode delete
        b.tvBatchDelete.setDebouncedClickListener({ v ->
            if (selectedIds.isEmpty()) return@setDebouncedClickListener
            // The selection is copied so later taps do not change the ids being confirmed.
            val ids = selectedIds.toList()
            confirmDelete(this, ids)
        })

        // The first load is tied to the view lifecycle and is cancelled when the view is
        // destroyed.
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope) {
            reloadSessions(this@SlidesHistorySheet)
        }
    }
}
