package unnamed

import com.solrodor.kmzs.bean.VideoModel
import kotlinx.coroutines.Job
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The models of the AI video page: every model the server offers ([capabilityModels]) and the
 * chosen ones ([videoModels]), with the options all chosen models share.
 */
class VideoModelManager {

    /** Every model the server offers. */
    var capabilityModels: List<VideoModel> = emptyList()
        private set

    /** The chosen models; a submission goes to each of them. */
    val videoModels: MutableList<VideoModel> = mutableListOf()

    val models: List<VideoModel>
        get() = videoModels

    /** The running reload of the offered models, if any. */
    var loadJob: Job? = null

    /**
     * With isSelect the list becomes the choice. Otherwise it is the offered list: the choice keeps
     * only offered models and, when none is left, takes the first recommended model (or the first).
     */
    fun setModels(models: List<VideoModel>, isSelect: Boolean) {
        if (isSelect) {
            videoModels.clear()
            videoModels.addAll(models)
            return
        }
        capabilityModels = models.toList()
        videoModels.retainAll { it in capabilityModels }
        if (videoModels.isEmpty()) {
            (capabilityModels.firstOrNull { it.isRecommended } ?: capabilityModels.firstOrNull())?.let { videoModels.add(it) }
        }
    }

    /** The offered models that support the function of the given capability option class. */
    fun filterByCapability(option: KClass<out VideoModel.CapabilityConfig.CapabilityOption>): List<VideoModel> {
        val function = when (option) {
            VideoModel.CapabilityConfig.TextToVideo::class -> VideoModel.FUNCTION_TEXT
            VideoModel.CapabilityConfig.ImageToVideo::class -> VideoModel.FUNCTION_IMAGE
            VideoModel.CapabilityConfig.ReferToVideo::class -> VideoModel.FUNCTION_REFER
            else -> VideoModel.FUNCTION_START_END
        }
        return capabilityModels.filter { model -> model.capabilities.any { it.equals(function, ignoreCase = true) } }
    }

    /** The configs every chosen model offers, in the first model's order and with its points. */
    fun getCommonVideoConfigs(): List<VideoModel.VideoConfigs> {
        val first = videoModels.firstOrNull()?.videoConfigs ?: return emptyList()
        return first.filter { config -> videoModels.all { it.videoConfigs?.contains(config) == true } }
    }

    fun getResolutions(): ArrayList<String> {
        val out = ArrayList<String>()
        for (config in getCommonVideoConfigs()) {
            if (out.none { it.equals(config.resolution, ignoreCase = true) }) out.add(config.resolution)
        }
        return out
    }

    /** Durations offered at the resolution, shortest first. */
    fun getDurations(resolution: String?): ArrayList<Int> {
        return ArrayList(getCommonVideoConfigs()
            .filter { it.resolution.equals(resolution, ignoreCase = true) }
            .map { it.duration }
            .distinct()
            .sorted())
    }

    /** Whether sound can be on (true) and/or off (false) with the chosen models. */
    fun getAudioOptions(): List<Boolean> = getCommonVideoConfigs().map { it.audio }.distinct()

    /** The functions (t2v, i2v, ref2v, start_end2v) every chosen model supports. */
    fun getFunctionTypes(): ArrayList<String> {
        val out = ArrayList<String>()
        if (videoModels.isEmpty()) return out
        for (function in VideoModel.FUNCTION_ALL) {
            if (videoModels.all { model -> model.capabilities.any { it.lowercase(Locale.ROOT) == function } }) out.add(function)
        }
        return out
    }

    /** How many reference images every chosen model takes for ref2v (the smallest maxImages, at least 1). */
    fun getRefImageCount(): Int =
        videoModels.mapNotNull { it.capabilityConfig?.referToVideo?.maxImages }.minOrNull()?.coerceAtLeast(1) ?: 1

    /** The aspect ratios the chosen models share for the saved function. */
    fun getDefaultAspectRatios(): ArrayList<String> = getRatios(this)

    companion object {
        @JvmStatic
        fun getRatios(manager: VideoModelManager): ArrayList<String> {
            val function = (VideoGenPrefs.instance.value as VideoGenPrefs).getVideoFunction()
            return ArrayList(VideoModel.commonAspectRatios(manager.videoModels, function))
        }
    }
}
