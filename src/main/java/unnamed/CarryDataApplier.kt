/*
 * Fills the video generation screen from carried-over tool data. It selects a model, sets the
 * reference image, the prompt and the saved config, then refreshes the model channels and opens
 * the keyboard. Model choices and configs go through the shared VideoConfigViewModel cache and
 * VideoGenPrefs, so each step sees what the earlier steps selected.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiToolCarryData
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VideoModel
import java.math.BigDecimal

suspend fun GenVideoFragment2.applyCarryData(carryData: AiToolCarryData) {
    // Joining first lets the pending session job finish before the cache or the input is touched.
    // A null job skips the wait.
    sessionJob?.join()

    // 精确匹配：按 model 字段在可用模型中查找并选中
    carryData.model?.let { c ->
        VideoConfigViewModel.modelCache?.capabilityModels
            ?.find { it.model == c.model }
            ?.let { vm -> VideoConfigViewModel.modelCache?.setModels(mutableListOf(vm), isSelect = true) }
    }

    // 首帧：切换到 i2v；当前选中的模型都不支持图生视频时，选中第一个支持的模型
    if (!carryData.referImage.isNullOrEmpty()) {
        VideoGenPrefs.getInstance().saveVideoFunction("i2v")
        val cache = VideoConfigViewModel.modelCache
        // With a null cache no model is switched, but the image is still set.
        if (cache != null && cache.videoModels.none { it.enableImageToVideo() }) {
            val i2vModel = cache.capabilityModels.find { it.enableImageToVideo() }
            if (i2vModel != null) {
                cache.setModels(mutableListOf(i2vModel), isSelect = true)
                ToastUtils2.showMessage(getFormattedString(R.string.str_preview_model_switched, i2vModel.name))
            }
        }
        binding.inputView.setReferImages(
            mutableListOf(HomeFileBean().apply {
                presignUrl = carryData.referImage
                type = 1
                status = 1
            })
        )
        // The tabs are refreshed after the function and the image change, so they match the new
        // state.
        updateFunctionTabs()
    }

    // 文本
    if (!carryData.defaultPrompt.isNullOrEmpty()) {
        binding.inputView.viewBinding.edInput.setText(carryData.defaultPrompt)
    }

    // 配置持久化
    carryData.defaultConfig?.let { cfg ->
        VideoGenPrefs.getInstance().saveVideoFunction(cfg.capability)
        VideoGenPrefs.getInstance().putString2("video_ratio", cfg.aspectRatio)
        VideoConfigViewModel.selectConfig(VideoModel.VideoConfigs().apply {
            // toInt drops any fraction, so a duration of 5.5 becomes 5.
            duration = BigDecimal(cfg.duration).toInt()
            resolution = cfg.resolution
            // Any audioEnabled value other than 1 turns audio off.
            audio = cfg.audioEnabled == 1
        })
    }

    refreshModelChannels()
    showKeyboard()
}
