/*
 * Keeps the AI model catalog in memory for the whole process. initLoadAllModels starts at most one
 * load at a time on the main scope, fetching models and then groups in one job exposed as loadJob.
 * Lists are rebuilt only on a successful response while that job is still active, so failed or
 * cancelled loads keep the previous data. mIsLoading blocks overlapping starts, isLoading lets
 * observers follow the load, and both are cleared when the job ends.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.ModelTypeObj
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object ModelLoadManager {

    val typeDatas = ArrayList<AiModelBean>()

    /**
     * Keyed by model code in response order. A duplicate code replaces the earlier map entry while
     * both stay in modelTypes: two models coded "x" give one entry here and two list items.
     */
    val allModels = LinkedHashMap<String, AiModelTypeBean>()

    // 模型类型列表
    val modelTypes = ArrayList<AiModelTypeBean>()

    /**
     * Keys are the capability codes also listed in allModelTypeStrList. "ALL" never gets an entry,
     * and a capability no model has is absent rather than empty.
     */
    val functionModels = HashMap<String, MutableList<AiModelTypeBean>>()

    val allModelTypeStrList = mutableListOf(
        ModelTypeObj().apply {
            this.name = ChatUtils.getString2(R.string.str_all_text)
            this.code = "ALL"
        },
        ModelTypeObj().apply {
            this.name = ChatUtils.getString2(R.string.str_deep_think)
            this.code = "deep_think"
        },
        ModelTypeObj().apply {
            this.name = ChatUtils.getString2(R.string.str_web_refer)
            this.code = "search_net"
        },
        ModelTypeObj().apply {
            this.name = ChatUtils.getString2(R.string.str_img_unscramble)
            this.code = "img_unscramble"
        },
        ModelTypeObj().apply {
            this.name = ChatUtils.getString2(R.string.str_file_unscramble)
            this.code = "file_unscramble"
        },
    )

    /**
     * With no replay and no extra buffer, each emit waits for current subscribers to take it. With
     * no subscribers, the value is simply dropped.
     */
    private val _refreshTypeDatasFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 0,
    )

    private val scope = MainScope()
    private var currentJob: Job? = null

    private val mIsLoading = AtomicBoolean(false)
    private val _isLoading = MutableStateFlow(false)

    /** True while a load started by initLoadAllModels runs. */
    val isLoading: StateFlow<Boolean> = _isLoading

    val loadJob: Job? get() = currentJob
    val modelTypeList: List<AiModelTypeBean> get() = modelTypes

    fun reload() = initLoadAllModels()

    fun initLoadAllModels() {
        LogHelper.e("ModelLoadManager", "initLoadAllModels-mIsLoading:${mIsLoading.get()}")
        // The icon map load starts on its own scope whenever the map is empty and not loading,
        // even when the model load below is skipped.
        if (ModelIconMapManager.iconMap.isEmpty() && !ModelIconMapManager.loading.get()) {
            ModelIconMapManager.scope.launch {
                ModelIconMapManager.loadIconMap()
            }
        }
        if (mIsLoading.get()) return

        currentJob?.cancel()
        mIsLoading.compareAndSet(false, true)
        _isLoading.value = true
        LogHelper.e("ModelLoadManager", "start-load:${mIsLoading.get()}")
        currentJob = scope.launch {
            try {
                loadModels()
                // The groups load in the same job: StatusUpdateAction and SyncStatusCollector join it before reading groupModels.
                loadModelGroup()
            } catch (e: Exception) {
                // a failed or cancelled load is ignored
            } finally {
                // Runs on success, failure and cancellation alike, so a later initLoadAllModels
                // can start again.
                mIsLoading.set(false)
                _isLoading.value = false
            }
        }
    }

    internal suspend fun loadModels() {
        val resp = try {
            val params = LinkedHashMap<String, String>()
            val preferences = KvStore.getInstance()
            // When the stored flag is set, the request asks for all models with all=1; otherwise
            // the params map is sent empty.
            if (preferences.getBoolean2("key_is_load_all_model_v2", false)) {
                params["all"] = "1"
            }
            NetworkInterceptorConfig.instance.apiService().listAiModels(params)
        } catch (e: Exception) {
            null
        }

        // A thrown request yields null and returns here, leaving the previous catalog untouched.
        if (resp == null) return

        LogHelper.e("ModelLoadManager", "loadModels - isActive:${currentCoroutineContext().isActive}")
        // The isActive check keeps a load that resetModels or a newer start cancelled from
        // refilling the lists.
        if (resp.isSus() && currentCoroutineContext().isActive) {
            allModels.clear()
            modelTypes.clear()
            functionModels.clear()

            val list = resp.result.orEmpty()
            typeDatas.clear()
            typeDatas.addAll(list)

            list.forEach { model ->
                val type = AiModelTypeBean().apply {
                    this.type = 2
                    this.aiModelBean = model
                }
                allModels[model.code] = type
                modelTypes.add(type)

                // One model can land in several lists: search=1 and reasoning=1 put the same entry
                // under both search_net and deep_think.
                if (model.search == 1) {
                    functionModels.getOrPut("search_net") {
                        mutableListOf()
                    }.add(type)
                }
                if (model.reasoning == 1) {
                    functionModels.getOrPut("deep_think") {
                        mutableListOf()
                    }.add(type)
                }
                if (model.image == 1) {
                    functionModels.getOrPut("img_unscramble") {
                        mutableListOf()
                    }.add(type)
                }
                // File support comes from a non-empty file value rather than a flag equal to 1.
                if (!model.file.isNullOrEmpty()) {
                    functionModels.getOrPut("file_unscramble") {
                        mutableListOf()
                    }.add(type)
                }
            }
        }
    }

    fun checkModelStatus(model: AiModelBean): Boolean {
        // An empty catalog, before a load succeeds or after resetModels, treats every model as
        // available and leaves its status unchanged.
        if (allModels.isEmpty()) return true
        // 状态值：0下线，1上线
        return if (allModels[model.code] != null){
            model.status = 1
            true
        } else {
            model.status = 0
            false
        }
    }

    suspend fun resetModels() {
        if (currentJob?.isActive == true) {
            currentJob?.cancel()
        }
        // coroutineScope makes the call return only after all five emits, one per entry of
        // allModelTypeStrList, have finished.
        coroutineScope {
            allModels.clear()
            modelTypes.clear()
            functionModels.clear()

            repeat(allModelTypeStrList.size) {
                _refreshTypeDatasFlow.emit(Unit)
            }
        }
    }

    /**
     * Replaced on each successful group response. resetModels does not clear it.
     */
    val groupModels = ArrayList<AiModelGroupBean>()

    suspend fun loadModelGroup() {
        val resp = try {
            NetworkInterceptorConfig.instance.apiService().listAiModelGroups()
        } catch (e: Exception) {
            null
        }
        if (resp == null) return
        LogHelper.e("ModelLoadManager", "loadModelGroup - isActive:${currentCoroutineContext().isActive}")
        if (resp.isSus() && currentCoroutineContext().isActive) {
            groupModels.clear()
            // A successful response with a null or empty result leaves the list empty.
            if (!resp.result.isNullOrEmpty()) {
                groupModels.addAll(resp.result!!)
            }
        }
    }

}
