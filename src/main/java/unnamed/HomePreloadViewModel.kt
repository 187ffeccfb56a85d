/*
 * Holds home screen preload results as LiveData for the UI. loadForLanguage starts a single
 * collector job through SessionListFlowCollector, keyed by the current user id, and
 * originalRefresh hands every state from PreloadManager.stateStore to a PreloadStateLambda bound
 * to this view model. applyPreloadState turns the group list and each section's LoadResult into a
 * data LiveData and a LoadState2 LiveData. rawSectionGroups keeps the last accepted group list,
 * which both suppresses repeat emissions and answers hasGroup. applyPreloadState assigns values
 * directly, so it must run on the main thread; the history list is loaded separately and posted.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.bean.SectionGroupBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 首页预加载统一管理器
 *
 * 功能：
 * 1. 根据语言切换自动重新加载数据
 * 2. 独立管理各模块状态，支持部分刷新
 */
class HomePreloadViewModel : ViewModel() {

    // ==================== 状态变量 ====================

    /** 是否已成功加载过数据 */
    var hasLoadedData = false

    /** 当前正在加载的 Job */
    private var preloadJob: Job? = null

    /** 当前加载的语言 key */
    private var currentLoadingKey: String? = null

    /** 另一个后台任务 */
    var backgroundJob: Job? = null

    /** 关联的上下文 */
    var context: Context? = null

    // ==================== 首页分组列表状态 ====================
    
    /** 首页分组列表状态 */
    val groupState = MutableLiveData<Any>()
    /**
     * Read-only view of groupState, which holds LoadingState, ErrorState or a SectionsSuccess.
     */
    val chatTextModelsSections: LiveData<Any> get() = groupState

    private val _recommendModels = MutableLiveData<List<Any>>()
    val recommendModels: LiveData<List<Any>> get() = _recommendModels

    private val _recommendLoadState = MutableLiveData<LoadState2>()
    val recommendLoadState: LiveData<LoadState2> get() = _recommendLoadState

    private val _videoModels = MutableLiveData<List<Any>>()
    val videoModels: LiveData<List<Any>> get() = _videoModels

    private val _videoModelsLoadState = MutableLiveData<LoadState2>()
    val videoModelsLoadState: LiveData<LoadState2> get() = _videoModelsLoadState

    private val _imageModels = MutableLiveData<List<Any>>()
    val imageModels: LiveData<List<Any>> get() = _imageModels

    private val _imageModelsLoadState = MutableLiveData<LoadState2>()
    val imageModelsLoadState: LiveData<LoadState2> get() = _imageModelsLoadState

    private val _shortDramaModels = MutableLiveData<List<Any>>()
    val shortDramaModels: LiveData<List<Any>> get() = _shortDramaModels

    private val _shortDramaModelsLoadState = MutableLiveData<LoadState2>()
    val shortDramaModelsLoadState: LiveData<LoadState2> get() = _shortDramaModelsLoadState

    private val _bannerList = MutableLiveData<List<Any>>()
    val bannerList: LiveData<List<Any>> get() = _bannerList

    private val _bannerLoadState = MutableLiveData<LoadState2>()
    val bannerLoadState: LiveData<LoadState2> get() = _bannerLoadState

    /** 历史会话列表 */
    private val _historyChatRecords = MutableLiveData<List<Any>>()
    val historyChatRecords: LiveData<List<Any>> get() = _historyChatRecords

    /** 过滤并去重后的分组列表 */
    private var rawSectionGroups: List<SectionGroupBean> = emptyList()

    /**
     * Group codes outside this set are dropped before rendering, so their sections never appear.
     */
    companion object {
        /** 支持渲染的分组 code */
        private val _availableGroupCodes = setOf(
            "TEXT_MODELS",
            "BANNER",
            "RECOMMEND",
            "VIDEO_GENERATION",
            "IMAGE_GENERATION",
            "SHORT_DRAMA",
            "AI_PPT"
        )
    }

    /**
     * 判断分组 code 是否存在
     */
    fun hasGroup(code: String): Boolean = rawSectionGroups.any { it.groupCode == code }

    // ==================== 公共方法 ====================

    /**
     * 根据语言切换重新加载数据
     */
    fun loadForLanguage() {
        // The key is the current user id, so a user switch causes a reload.
        val langKey = UserDbManager.currentUid()
        // 同一语言且加载任务仍在进行时不重复加载
        if (langKey == currentLoadingKey && preloadJob?.isActive == true) {
            // Returning here avoids starting a second collector for the same key.
            return
        }

        currentLoadingKey = langKey
        // Cancelling first leaves at most one preload job running.
        preloadJob?.cancel()

        // The job is tied to viewModelScope and ends when the view model is cleared.
        preloadJob = viewModelScope.launch {
            SessionListFlowCollector(langKey, this@HomePreloadViewModel)
        }
    }

    /**
     * Applies every preload state PreloadManager publishes (the current one first) until the
     * view model is cleared.
     */
    suspend fun originalRefresh() {
        PreloadManager.stateStore.collect { PreloadStateLambda(this).invoke(it) }
    }

    /**
     * 刷新历史会话列表
     */
    fun launchRefresh() {
        // Each call starts its own coroutine; repeated calls are not merged.
        viewModelScope.launch { loadHistoryList() }
    }

    /**
     * 直接应用预加载结果
     * 动态渲染：仅渲染接口返回的分组
     */
    fun applyPreloadState(state: HomePreloadState) {
        // 首页分组列表
        when (val sections = state.sectionGroups) {
            is LoadResult.Idle -> {}
            is LoadResult.Loading -> groupState.value = LoadingState
            is LoadResult.Success -> {
                // 仅保留受支持的非空 groupCode，并按 groupCode 去重
                val filtered = sections.data
                    .filter { group ->
                        val code = group.groupCode.takeIf { it.isNotBlank() }
                        // Example: codes "AI_PPT", "FOO" and "  " keep only "AI_PPT", since blank
                        // and unknown codes fail this check.
                        code != null && code in _availableGroupCodes
                    }
                    .distinctBy { it.groupCode }
                // A successful response with no supported groups is shown as an error.
                if (filtered.isEmpty()) {
                    groupState.value = ErrorState
                } else {
                    // The groups are emitted again only when the list differs from the last
                    // accepted one or the current state is not a success, such as after Loading;
                    // an identical success gives observers no new value.
                    if (rawSectionGroups != filtered || groupState.value !is SectionsSuccess) {
                        // Only updated on a non-empty success, so Loading and Failed keep the
                        // previous groups for hasGroup.
                        rawSectionGroups = filtered
                        groupState.value = SectionsSuccess(filtered)
                    }
                }
            }
            is LoadResult.Failed -> groupState.value = ErrorState
        }

        // RECOMMEND
        updateSectionState(state.sectionItems["RECOMMEND"], _recommendLoadState, _recommendModels)

        // VIDEO_GENERATION
        updateSectionState(state.sectionItems["VIDEO_GENERATION"], _videoModelsLoadState, _videoModels)

        // IMAGE_GENERATION
        updateSectionState(state.sectionItems["IMAGE_GENERATION"], _imageModelsLoadState, _imageModels)

        // SHORT_DRAMA
        updateSectionState(state.sectionItems["SHORT_DRAMA"], _shortDramaModelsLoadState, _shortDramaModels)

        // BANNER
        when (val banner = state.sectionItems["BANNER"]) {
            is LoadResult.Loading -> _bannerLoadState.value = LoadState2.LOADING
            is LoadResult.Success<*> -> {
                // The banner entry is treated as a list of HomePreChildObj without a type check.
                val items = banner.data as List<HomePreChildObj>
                val filteredBanner = items
                    .filter { !it.bgImageThumbUrl.isNullOrBlank() }
                // Banners without a thumbnail URL are removed before the shared item filter.
                val deduped = SectionListUtils.filterItems(filteredBanner)
                if (deduped.isEmpty()) {
                    _bannerList.value = emptyList()
                    // Example: three banners that all lack thumbnails give an empty list with
                    // SUCCESS, while an empty response gives FAILED.
                    _bannerLoadState.value = if (items.isNotEmpty()) LoadState2.SUCCESS else LoadState2.FAILED
                } else {
                    _bannerList.value = deduped
                    _bannerLoadState.value = LoadState2.SUCCESS
                }
            }
            is LoadResult.Failed -> {
                // Unlike the other sections, a failed banner load also clears the shown list.
                _bannerList.value = emptyList()
                _bannerLoadState.value = LoadState2.FAILED
            }
            else -> {}
        }
    }

    /**
     * 辅助方法：更新单个模块的状态
     */
    private fun <T> updateSectionState(
        result: LoadResult<List<T>>?,
        loadStateLiveData: MutableLiveData<LoadState2>,
        dataLiveData: MutableLiveData<in List<T>>
    ) {
        // A null result, such as a missing section key, or Idle leaves both LiveData values
        // unchanged; Failed sets only the state and keeps the old data.
        when (result) {
            is LoadResult.Loading -> loadStateLiveData.value = LoadState2.LOADING
            is LoadResult.Success -> {
                val filteredData = SectionListUtils.filterItems(result.data)

                if (filteredData.isEmpty()) {
                    dataLiveData.value = emptyList()
                    // Example: five items that the filter removes entirely give SUCCESS with an
                    // empty list; zero items give FAILED.
                    loadStateLiveData.value = if (result.data.isNotEmpty()) {
                        LoadState2.SUCCESS
                    } else {
                        LoadState2.FAILED
                    }
                } else {
                    dataLiveData.value = filteredData
                    loadStateLiveData.value = LoadState2.SUCCESS
                }
            }
            is LoadResult.Failed -> loadStateLiveData.value = LoadState2.FAILED
            else -> {}
        }
    }

    // ==================== 请求 ====================

    /**
     * 拉取历史会话列表，失败时回退为空列表
     */
    suspend fun loadHistoryList() {
        // Any exception from the loader becomes an empty list instead of propagating.
        val list = runCatching {
            SessionListLoader.loadSessionItems(UserDbManager.currentUid())
        }.getOrDefault(emptyList())
        // postValue lets this run off the main thread; observers receive the list on the main
        // thread.
        _historyChatRecords.postValue(list)
    }
}
