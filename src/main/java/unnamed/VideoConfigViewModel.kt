/*
 * Keeps the video settings saved in VideoGenPrefs consistent with the models offered by a
 * VideoModelManager held in the companion. Because it lives in the companion, all instances and
 * the static helpers share one cache, which the first instance's init creates. loadModels fetches
 * models and passes them to setModels. setModels narrows the saved function to the capabilities
 * all models share, fixes the aspect ratio and picks the closest config. loadModels then publishes
 * the manager on modelCacheFlow and an action on state. updateConfig and selectConfig change the
 * saved config and write it back only after matching it against the manager's common options.
 */
package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.hjq.toast.Toaster
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 视频配置视图模型
 * 集中处理视频配置相关的业务逻辑
 */
internal class VideoConfigViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Shared by every instance; null until the first instance's init runs.
         */
        var modelCache: VideoModelManager? = null

        /** The manager again each time its models were (re)loaded, for the model picker pages. */
        val modelCacheFlow = MutableSharedFlow<VideoModelManager?>(1, 0, BufferOverflow.DROP_OLDEST)

        /** The view model of the AI video page hosted by [fragment]. */
        @JvmStatic
        fun of(fragment: Fragment): VideoConfigViewModel = ViewModelProvider(fragment)[VideoConfigViewModel::class.java]

        /**
         * 更新视频配置的通用方法
         *
         * @param preferredOptionSelector 配置未找到时的首选选择函数
         * @param modifyConfig 修改配置的函数
         */
        fun updateConfig(
            preferredOptionSelector: VideoModel.VideoConfigs.(List<VideoModel.VideoConfigs>) -> VideoModel.VideoConfigs?,
            modifyConfig: VideoModel.VideoConfigs.() -> Unit
        ) {
            modelCache?.let {
                val cloudState = VideoGenPrefs.getInstance()
                val currentConfig = cloudState.getVideoConfigs()
                // The caller's change is applied before matching, so the lookup below sees the
                // edited config.
                currentConfig.modifyConfig()
                val options = it.getCommonVideoConfigs()
                if (currentConfig in options) {
                    val option = options.first { it == currentConfig }
                    // Only points is taken from the matching option; the other fields keep the
                    // caller's edits.
                    currentConfig.points = option.points
                    cloudState.saveVideoConfigs(currentConfig)
                } else {
                    // The selector gets the edited config as receiver and the options list; a null
                    // result saves nothing.
                    preferredOptionSelector(currentConfig, options)?.let { _found ->
                        currentConfig.resolution = _found.resolution
                        currentConfig.audio = _found.audio
                        currentConfig.duration = _found.duration
                        currentConfig.points = _found.points
                        cloudState.saveVideoConfigs(currentConfig)
                    }
                }
            }
        }



        /**
         * 选择视频配置
         * 根据可用配置选择最合适的配置
         *
         * @param inputConfigs 用户输入的配置
         */
        fun selectConfig(inputConfigs: VideoModel.VideoConfigs) {
            modelCache?.let {
                val options = it.getCommonVideoConfigs()
                // Fallback order: exact match, then same resolution (case-insensitive) and
                // duration, then resolution and audio, then resolution alone, then the default
                // option, then the first option. For example, input 720P/10s with options 720p/5s
                // and 720p/10s picks 720p/10s at step two. first() throws on an empty list, and
                // syncConfig checks for that before calling.
                val selected = options.find { it == inputConfigs }
                    ?: options.find {
                        it.resolution.equals(inputConfigs.resolution, ignoreCase = true) &&
                                it.duration == inputConfigs.duration
                    }
                    ?: options.find {
                        it.resolution.equals(inputConfigs.resolution, ignoreCase = true) &&
                                it.audio == inputConfigs.audio
                    }
                    ?: options.find {
                        it.resolution.equals(inputConfigs.resolution, ignoreCase = true)
                    }
                    ?: options.find { it.isDefault }
                    ?: options.first()

                // 检查是否需要显示不支持提示
                val needUnsupported = inputConfigs != selected
                if (needUnsupported) {
                    Toaster.show("")
                }
                // 复制选中的配置到输入配置对象中
                inputConfigs.apply {
                    this.resolution = selected.resolution
                    this.audio = selected.audio
                    this.duration = selected.duration
                    this.points = selected.points
                }
                VideoGenPrefs.getInstance().saveVideoConfigs(inputConfigs)
            }
        }

        /**
         * 应用默认宽高比
         * 验证和设置宽高比
         */
        fun applyDefaultRatio() {
            // Without a manager or without ratios, the saved ratio is left as it is.
            val aspectRatios = modelCache?.getDefaultAspectRatios() ?: return
            if (aspectRatios.isEmpty()) {
                return
            }

            // 获取当前选中的宽高比
            val currentRatio = VideoGenPrefs.getInstance().getVideoRatio()

            // 检查当前值是否在可用列表中，不存在则使用默认值
            if (!aspectRatios.any { it.equals(currentRatio, true) }) {
                // A saved ratio not offered is replaced by 9:16 when available (case-insensitive),
                // otherwise by the first ratio.
                val defaultOption = aspectRatios.find { it.equals("9:16", true) } ?: aspectRatios.first()
                VideoGenPrefs.getInstance().putString2(
                    "video_ratio",
                    defaultOption
                )
            }
        }
    }

    /**
     * Holds the latest action: ModelsLoadedAction after a load, UpdateSelectModelsAction after
     * setModels.
     */
    val _state: MutableStateFlow<Any?> = MutableStateFlow(null)
    val state = _state.asStateFlow()
    /** [_state] under the name the model-list cleanup dispatches its actions to. */
    val mutableState: MutableStateFlow<Any?> get() = _state

    init {
        // Only the first instance creates the manager; later instances, even in other fragments,
        // reuse it.
        if(modelCache == null) {
            modelCache = VideoModelManager()
        }
    }

    /**
     * Brings the saved aspect ratio and config back in line with the chosen models, e.g. after the
     * function type changed.
     */
    fun syncConfig() {
        applyDefaultRatio()
        // Before the models are loaded there is nothing to choose from; the load syncs again.
        if (modelCache?.getCommonVideoConfigs().isNullOrEmpty()) return
        selectConfig(VideoGenPrefs.getInstance().getVideoConfigs())
    }

    /**
     * Loads the offered models. The choice keeps the models still offered (or takes the
     * recommended one) and is applied as a pick would be; ModelsLoadedAction follows either way.
     */
    suspend fun loadModels() {
        val res = LoadModelListLambda().invoke(viewModelScope)
        // Models are used only when isSus() holds and the result is a List. Non-VideoModel items
        // are dropped, and any other outcome gives an empty list.
        val models = (res?.takeIf { it.isSus() }?.result as? List<*>)?.filterIsInstance<VideoModel>().orEmpty()
        val cache = modelCache ?: return
        // An empty load keeps the previous models, yet the manager and ModelsLoadedAction are
        // still published.
        if (models.isNotEmpty()) {
            cache.setModels(models, false)
            if (cache.videoModels.isNotEmpty()) setModels(cache.videoModels.toList())
        }
        modelCacheFlow.tryEmit(cache)
        _state.value = ModelsLoadedAction()
    }

    /** Reloads the models unless a load is running; the manager keeps the job for waiters. */
    fun refreshModels() {
        val cache = modelCache ?: return
        // A running load blocks a second one; a finished or missing job allows a new launch.
        if (cache.loadJob?.isActive == true) return
        cache.loadJob = viewModelScope.launch { loadModels() }
    }

    fun setModels(models: List<VideoModel>) {
        modelCache?.let {
            it.setModels(models, true)

            val existingFunctionMode = VideoGenPrefs.getInstance().getVideoFunction()
            // Intersects capabilities before lowercasing, so "t2v" and "T2V" do not match. Models
            // {t2v, i2v} and {t2v} give ["t2v"]. reduce throws on an empty list; loadModels calls
            // this only with a non-empty one.
            val rangeSet = models.map { it.capabilities.toSet() }
                .reduce { left, right ->
                    left.intersect(right)
                }
                .map { it.lowercase() }
                .toMutableList()

            //没有就自己顶上
            if (rangeSet.isEmpty()) {
                // With no shared capability, "t2v" is treated as supported.
                rangeSet += "t2v"
            }

            // The saved function is compared case-sensitively with the lowercased list; when it is
            // absent, the user is told and "t2v" is saved.
            if (existingFunctionMode !in rangeSet) {
                ToastUtils2.showMessage(ChatUtils.getFormattedString(R.string.str_model_unsupport_alter, VideoModel.getFunctionName(existingFunctionMode)))
                VideoGenPrefs.getInstance().saveVideoFunction("t2v")
            }

            // 应用默认宽高比
            applyDefaultRatio()
            // 根据当前配置选择最合适的配置
            val cfg = VideoGenPrefs.getInstance().getVideoConfigs()
            selectConfig(cfg)
            // cfg was updated in place by selectConfig when a manager exists, so this stores the
            // selected values.
            VideoGenPrefs.getInstance().saveVideoConfigs(cfg)

            _state.value = UpdateSelectModelsAction()
        }
    }
}
