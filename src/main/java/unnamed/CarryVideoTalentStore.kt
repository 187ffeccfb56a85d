/*
 * Holds a process-wide, paged list of talents as a StateFlow of TalentListState, plus plain
 * mutable fields for load status, the paging cursor and a locally added talent. fetchPage loads
 * the first page once, or again after the login state changes. loadMore and loadUntil append later
 * pages by cursor, skipping duplicates. updateTalent, prepend and insertAfter edit the list, and
 * each write replaces the whole state value. updateTalent also pushes changes into live
 * VideoScriptViewModel instances. syncPolling starts or cancels a TalentTaskChecker job, and reset
 * cancels it and clears everything; the fields are read and written without locking.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object CarryVideoTalentStore {
    @JvmField
    val talentState = MutableStateFlow(TalentListState())
    @JvmField
    val talentRepository = talentState.asStateFlow()
    @JvmField
    val pollingController = TalentTaskChecker(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
    @JvmField var hasLoaded = false
    @JvmField var wasOnline = false
    @JvmField var nextCursor: Long? = null
    @JvmField var firstTalentId: Long? = null
    /**
     * Incremented on a login-triggered reload and on reset; nothing in this object reads it.
     */
    @JvmField var refreshCount = 0
    /**
     * Set by prepend, then consumed by fetchPage, which keeps it at the top of the next first
     * page.
     */
    @JvmField var pendingTalent: CarryVideoTalentBean? = null

    suspend fun fetchPage(isInitial: Boolean): Boolean {
        // Once loaded, the first page is fetched again only after the login state changed.
        val loginChanged = hasLoaded && wasOnline != UserSessionManager.isLoggedIn()
        // Equal to loginChanged, since loginChanged already requires hasLoaded.
        val shouldReloadInitial = hasLoaded && loginChanged

        // Already loaded with the same login: nothing is fetched, the pending talent is dropped,
        // and the call counts as success.
        if (hasLoaded && !shouldReloadInitial) {
            pendingTalent = null
            return true
        }

        // Any exception from the repository becomes null and is handled as a failed load.
        val result = runCatching {
            CarryVideoRepository.instance.listTalents(0L)
        }.getOrNull()

        if (result == null) {
            // The failure flag is raised only for an initial load with nothing shown; otherwise
            // the existing list stays.
            if (isInitial && getTalents().isEmpty()) {
                talentState.value = talentState.value.copy(isInitialLoadFailed = true)
            }
            return false
        }

        var list = result.data.toList()
        val apiSelectedId = result.lastUsedTalentId ?: 0L
        // If lastUsedTalentId is 7 and id 7 is on the page, that talent is chosen. A null or 0 id
        // falls back to the first talent flagged selected, and with neither the result is null.
        val apiSelectedTalent = list.find { it.id == apiSelectedId && apiSelectedId > 0 }
            ?: list.find { it.selected }

        if (shouldReloadInitial) {
            refreshCount++
        }
        hasLoaded = true
        wasOnline = UserSessionManager.isLoggedIn()
        nextCursor = result.nextLastId ?: list.lastOrNull()?.id
        firstTalentId = apiSelectedTalent?.id

        // A talent added before the first page arrived stays on top.
        val pending = pendingTalent
        pendingTalent = null
        if (pending != null) {
            // Example: pending id 5 and page [3,5,8] gives [5,3,8].
            list = listOf(pending) + list.filter { it.id != pending.id }
        }

        // Builds a fresh state, so every field except talents and hasMore takes TalentListState's
        // defaults.
        talentState.value = TalentListState(talents = list, hasMore = result.hasMore)
        return true
    }

    suspend fun loadMore(): Boolean {
        val current = talentState.value
        // Stops overlapping loads and calls past the last page.
        if (current.isLoadingMore || !current.hasMore) return false
        // Falls back to the last shown id; with no cursor and an empty list there is nothing to
        // page from.
        val cursor = nextCursor ?: current.talents.lastOrNull()?.id ?: return false

        talentState.value = current.copy(isLoadingMore = true)
        val result = runCatching {
            CarryVideoRepository.instance.listTalents(cursor)
        }.getOrNull()

        if (result == null) {
            // Only the loading flag is cleared; hasMore stays, so a later call can retry.
            talentState.value = talentState.value.copy(
                isLoadingMore = false,
            )
            return false
        }

        // The state is read again because it may have changed while listTalents was suspended.
        val state = talentState.value
        val existingIds = state.talents.mapTo(HashSet()) { it.id }
        // Example: existing [1,2,3] and page [3,4] appends only 4.
        val newTalents = result.data.filterNot { it.id in existingIds }
        val merged = state.talents + newTalents
        nextCursor = result.nextLastId ?: result.data.lastOrNull()?.id ?: nextCursor
        talentState.value = state.copy(
            talents = merged, hasMore = result.hasMore && result.data.isNotEmpty(),
            isLoadingMore = false,
        )
        // A page of only duplicates returns false, which also ends loadUntil.
        return newTalents.isNotEmpty()
    }

    suspend fun loadUntil(minCount: Int) {
        var safety = 0
        // At most 5 successful loadMore calls per invocation.
        while (talentState.value.talents.size < minCount && talentState.value.hasMore && safety < 5) {
            if (!loadMore()) break
            safety++
        }
    }

    @JvmStatic
    fun getTalents(): List<CarryVideoTalentBean> = talentState.value.talents

    @JvmStatic
    fun findById(id: Long): CarryVideoTalentBean? {
        return getTalents().find { it.id == id }
    }

    @JvmStatic
    fun updateTalent(talent: CarryVideoTalentBean) {
        val state = talentState.value
        // A talent not in the list leaves the list unchanged, but the view models below are still
        // updated.
        val updated = state.talents.map { if (it.id == talent.id) talent else it }

        for (vm in VideoScriptViewModel.pendingCleanups.values) {
            // Entries whose get() returns null are skipped.
            val target = vm.get() ?: continue
            if (target.selectedTalent?.id == talent.id) {
                target.selectedTalent = talent
            }
            val pending = target.pendingTalentId
            // Selects the talent automatically only once it succeeded and the view model still
            // waits for it and uses the default talent.
            if (pending != null && talent.id == pending && talent.isSuccess && target.useDefaultTalent) {
                target.pendingTalentId = null
                target.selectTalent(talent)
            }
        }

        talentState.value = state.copy(talents = updated)
    }

    @JvmStatic
    fun prepend(talent: CarryVideoTalentBean) {
        val current = talentState.value
        val filtered = current.talents.filter { it.id != talent.id }
        val newList = filtered.toMutableList().apply { add(0, talent) }
        // Remembered so that a first page arriving later keeps this talent on top.
        pendingTalent = talent
        talentState.value = current.copy(talents = newList, isInitialLoadFailed = false)
    }

    @JvmStatic
    fun insertAfter(talent: CarryVideoTalentBean, afterId: Long?) {
        val current = talentState.value
        val filtered = current.talents.filter { it.id != talent.id }
        val mutable = filtered.toMutableList()
        // The talent goes below afterId only when that one is at the top; otherwise it goes first.
        val insertIndex = if (afterId != null) {
            val afterIndex = mutable.indexOfFirst { it.id == afterId }
            // Example: with list [9,4], afterId 9 gives [9,t,4], while afterId 4 or an unknown id
            // (index -1) gives [t,9,4].
            if (afterIndex == 0) 1 else 0
        } else {
            0
        }
        mutable.add(insertIndex, talent)
        talentState.value = current.copy(talents = mutable)
    }

    suspend fun refreshGeneratingTalents() {
        // Only talents still generating or waiting with a positive task id are queried, one after
        // another.
        val ids = talentState.value.talents
            .filter { (it.isGenerating || it.isWaiting) && it.genTaskId > 0 }
            .map { it.genTaskId }
        if (ids.isEmpty()) return
        // A null query result is skipped, and an exception from the query ends the loop and
        // propagates.
        ids.forEach { taskId -> CarryVideoRepository.instance.queryTalentGeneration(taskId)?.let { updateTalent(it) } }
    }

    @JvmStatic
    fun reset() {
        pollingController.pollingJob?.cancel(null)
        pollingController.pollingJob = null
        hasLoaded = false
        wasOnline = false
        nextCursor = null
        firstTalentId = null
        pendingTalent = null
        // The counter is bumped even though the state is cleared.
        refreshCount++
        talentState.value = TalentListState()
    }

    /**
     * Waits until the talent [talent] (generated by task [taskId]) is no longer generating or
     * waiting in the store, which the polling keeps up to date; true when it then succeeded.
     */
    suspend fun awaitTalentTask(talent: CarryVideoTalentBean, taskId: Long): Boolean {
        // first checks the current value at once, then suspends until an emitted state matches; a
        // talent missing from the list also ends the wait.
        val done = talentState.first { state ->
            val current = state.talents.firstOrNull { it.id == talent.id || (taskId > 0L && it.genTaskId == taskId) }
            current == null || !(current.isGenerating() || current.isWaiting())
        }
        val finished = done.talents.firstOrNull { it.id == talent.id || (taskId > 0L && it.genTaskId == taskId) }
        // A missing talent, or one that ended in any state other than success, gives false.
        return finished != null && finished.isSuccess()
    }

    @JvmStatic
    fun syncPolling() {
        if (TalentTaskChecker.hasPendingTalentTasks()) {
            val job = pollingController.pollingJob
            // A new job is launched only when none is running, so repeated calls never poll twice.
            if (job == null || !job.isActive) {
                pollingController.pollingJob = pollingController.scope.launch { pollingController.pollTasks() }
            }
        } else {
            pollingController.pollingJob?.cancel(null)
            pollingController.pollingJob = null
        }
    }
}
