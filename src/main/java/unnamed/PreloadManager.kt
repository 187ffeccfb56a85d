/*
 * Keeps one shared home-screen preload state in a MutableStateFlow. fetchSectionGroups loads and
 * filters the group list, then loadSectionItems records Loading, Failed or Success per group code.
 * refreshPreload, startPreload, preloadGroup and prefetchMissingItems read that state to decide
 * what to fetch and launch the work on a private scope. jobLock allows only one active group fetch
 * at a time, and every state write goes through updateState under stateLock. Images of some groups
 * are preloaded with Glide through the stored application context.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.bean.SectionGroupBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 首页预加载。
 *
 * - [fetchSectionGroups] 拉分组列表
 * - [loadSectionItems] 按分组拉取内容
 *
 * Activity 不会被 leak（单例 + Application context）。
 */
object PreloadManager {

    /**
     * Read and written only inside synchronized(jobLock) in startPreload.
     */
    private var preloadJob: Job? = null

    /**
     * Set to an application context by refreshPreload and preloadGroup; while it is null, image
     * prefetch is skipped.
     */
    var appContext: Context? = null

    private val jobLock = Any()

    private val scope: CoroutineScope =
        CoroutineScopes.newScope(DispatcherProvider.contextElement() + AppDispatchers.dispatcher)

    private val state = MutableStateFlow(HomePreloadState())

    val stateStore = FlowHolder(state)

    suspend fun fetchSectionGroups() {
        updateState(HomePreloadLoadingReducer)

        // A thrown error, a response that fails isSus() or a null result all become an empty list,
        // which leads to the failed state below.
        val rawGroups = runCatching {
            NetworkInterceptorConfig.getInstance().apiService().listHomepageSectionGroups()
        }.getOrNull()?.takeIf { it.isSus() }?.result ?: emptyList<SectionGroupBean>()

        // Checked on the raw list because SHORT_CUTS is not in ALL_GROUP_CODES and would be
        // removed by the filter. For example, [BANNER, SHORT_CUTS, BANNER, X] gives groups
        // [BANNER] and hasShortcuts true; distinctBy keeps the first duplicate.
        val hasShortcuts = rawGroups.any { it.groupCode == "SHORT_CUTS" }
        val groups = rawGroups
            .filter { !it.groupCode.isNullOrBlank() && it.groupCode in ALL_GROUP_CODES }
            .distinctBy { it.groupCode }

        if (groups.isEmpty()) {
            updateState(PreloadFailedMapper)
            return
        }

        updateState(HomePreloadSuccessUpdate(groups, hasShortcuts))

        CoroutineScopes.runInScope { GroupCodeCollector(hasShortcuts, groups).collect(this) }
    }

    suspend fun loadSectionItems(groupCode: String) {
        // The group is marked Loading first, so isGroupReady reports it ready and parallel callers
        // skip it.
        updateState { it.copy(sectionItems = it.sectionItems + (groupCode to LoadResult.Loading)) }
        val result = runCatching {
            AndroidUtils.loadRecords(NetworkInterceptorConfig.getInstance().apiService(), groupCode)
        }.getOrNull()?.takeIf { it.isSus() }?.result
        val items = result?.data.orEmpty()
        // An empty list is a failure for every group except SHORT_CUTS, where it still counts as
        // Success.
        if (result == null || (items.isEmpty() && groupCode != "SHORT_CUTS")) {
            updateState { it.copy(sectionItems = it.sectionItems + (groupCode to LoadResult.Failed())) }
            return
        }
        updateState { it.copy(sectionItems = it.sectionItems + (groupCode to LoadResult.Success(items))) }
        // 预热该分组内容的图片
        if (groupCode in IMAGE_PREFETCH_GROUP_CODES && items.isNotEmpty()) {
            val ctx = appContext?.applicationContext
            if (ctx != null) {
                // Runs only for groups in IMAGE_PREFETCH_GROUP_CODES with items and a stored
                // context; duplicate and null URLs are dropped before SET_ADDER is applied.
                items.asSequence()
                    .flatMap { ItemMapperLambda.ITEM_NAMES(it) as Sequence<*> }
                    .distinct()
                    .filterNotNull()
                    // Urls already prefetched once are skipped.
                    .filter { ItemMapperLambda.SET_ADDER(it) as Boolean }
                    .forEach { url -> Glide.with(ctx).load(url).preload() }
            }
        }
    }

    fun isGroupReady(groupCode: String): Boolean {
        // Loading counts as ready so that in-flight groups are not fetched twice; Failed or absent
        // entries are not ready.
        return when (val current = state.value.sectionItems[groupCode]) {
            is LoadResult.Loading -> true
            is LoadResult.Success -> current.data.isNotEmpty() || groupCode == "SHORT_CUTS"
            else -> false
        }
    }

    fun refreshPreload(ctx: Context?) {
        ctx?.applicationContext?.let { appContext = it }
        // While groups are Loading nothing happens. An empty Success forces a new group fetch, and
        // any other state starts a non-forced one.
        when (val groups = state.value.sectionGroups) {
            is LoadResult.Loading -> return
            is LoadResult.Success -> {
                if (groups.data.isNotEmpty()) prefetchMissingItems(groups.data)
                else startPreload(force = true)
            }
            else -> startPreload(force = false)
        }
    }

    fun prefetchMissingItems(groups: List<SectionGroupBean>) {
        val toFetch = buildList {
            // SHORT_CUTS is added whenever hasShortcuts is set, even if the list lacks it, and
            // distinct() drops the duplicate; each group that is not ready gets its own coroutine.
            groups.mapNotNullTo(this) { it.groupCode.takeIf { code -> code in PRELOAD_GROUP_CODES } }
            if (state.value.hasShortcuts) add("SHORT_CUTS")
        }.distinct()
        toFetch.filter { !isGroupReady(it) }.forEach { code ->
            scope.launch { fetchMissing(code) }
        }
    }

    fun preloadGroup(ctx: Context?, groupCode: String?, force: Boolean) {
        // The context is stored even when the group code is null or blank and the call returns
        // early.
        ctx?.applicationContext?.let { appContext = it }
        val code = groupCode?.takeIf { it.isNotBlank() } ?: return
        if (!force && isGroupReady(code)) return
        scope.launch { loadSectionItems(code) }
    }

    fun startPreload(force: Boolean) {
        synchronized(jobLock) {
            // This return leaves startPreload, so an active job turns even a forced call into a
            // no-op.
            preloadJob?.takeIf { it.isActive }?.let { return }
            // Without force, an existing non-empty group list only triggers fetches for missing
            // items instead of a new group fetch.
            if (!force) {
                when (val groups = state.value.sectionGroups) {
                    is LoadResult.Success -> if (groups.data.isNotEmpty()) {
                        prefetchMissingItems(groups.data)
                        return
                    }
                    else -> Unit
                }
            }
            preloadJob = scope.launch {
                fetchSectionGroups()
            }
        }
    }

    private fun updateState(reducer: (HomePreloadState) -> HomePreloadState) {
        // The read and the write are done under one lock so that reducers from parallel coroutines
        // do not lose each other's changes.
        synchronized(stateLock) { state.value = reducer(state.value) }
    }

    private suspend fun fetchMissing(groupCode: String) {
        loadSectionItems(groupCode)
    }

    private val stateLock = Any()

    private val ALL_GROUP_CODES: Set<String> = setOf(
        "TEXT_MODELS",
        "BANNER",
        "RECOMMEND",
        "VIDEO_GENERATION",
        "IMAGE_GENERATION",
        "SHORT_DRAMA",
        "AI_PPT"
    )

    /** 取快捷入口商品列表的分组 */
    val shortcutGroupCodes: Set<String> = setOf("SHORT_CUTS")

    /** 已有分组列表时需要补拉内容的分组 */
    private val PRELOAD_GROUP_CODES: Set<String> = setOf(
        "RECOMMEND",
        "BANNER",
        "VIDEO_GENERATION",
        "IMAGE_GENERATION",
        "SHORT_DRAMA",
        "SHORT_CUTS"
    )

    /** 需要预热图片的分组 */
    private val IMAGE_PREFETCH_GROUP_CODES: Set<String> = setOf(
        "RECOMMEND",
        "BANNER",
        "VIDEO_GENERATION",
        "IMAGE_GENERATION",
        "SHORT_DRAMA"
    )
}
