/*
 * Maps lower-cased provider names to drawable ids, with separate maps for chat channels, image
 * models and video models. Each lookup falls back to the default channel icon for an unknown name.
 * All maps are mutable, so entries can be added or replaced at runtime.
 */
package unnamed

import com.solrodor.kmzs.R
import java.util.Locale

object ProviderIcons {

    /**
     * Only getChannelIcon reads this map.
     */
    val providerImages = mutableMapOf(
        "baidu" to R.drawable.icon_baidu_img,
        "deepseek" to R.drawable.icon_deep_seek_img,
        "baichuan" to R.drawable.icon_bai_chuan_img,
        "bytedance" to R.drawable.icon_dou_bao_img,
        "ali" to R.drawable.icon_qianwen_img,
        "moonshot" to R.drawable.icon_moonshot_img,
        "360" to R.drawable.icon_zhi_nao_img,
        "openai" to R.drawable.icon_gpt_img,
        "google" to R.drawable.icon_gemini_img,
        "xai" to R.drawable.icon_x_ai_img,
        "meta" to R.drawable.icon_meta_img,
        "anthropic" to R.drawable.icon_anthropic_img,
        "minimax" to R.drawable.icon_minimax_img,
        "glm" to R.drawable.icon_glm_img
    )
    val providerStateIcons = mutableMapOf(
        "baidu" to R.drawable.icon_baidu_state,
        "deepseek" to R.drawable.icon_deep_seek_state,
        "baichuan" to R.drawable.icon_bai_chuan_state,
        "bytedance" to R.drawable.icon_bytedance_state,
        "ali" to R.drawable.icon_qianwen_state,
        "moonshot" to R.drawable.icon_moonshot_state,
        "360" to R.drawable.icon_zhi_nao_state,
        "openai" to R.drawable.icon_gpt_state,
        "google" to R.drawable.icon_gemini_state,
        "xai" to R.drawable.icon_x_ai_state,
        "meta" to R.drawable.icon_meta_state,
        "anthropic" to R.drawable.icon_anthropic_state,
        "minimax" to R.drawable.icon_minimax_state,
        "glm" to R.drawable.icon_glm_state
    )

    /**
     * The name is lower-cased with Locale.ROOT, so matching does not depend on the device locale.
     * For example, "DeepSeek" gives icon_deep_seek_img, and a name absent from the map gives
     * ic_default_channel.
     */
    fun getChannelIcon(channelName: String): Int {
        val key = channelName.lowercase(Locale.ROOT)
        return providerImages[key] ?: R.drawable.ic_default_channel
    }
    @JvmField
    val imageProviderIcons = mutableMapOf(
        "openai" to R.drawable.icon_gpt_img,
        "google" to R.drawable.icon_gemini_state,
        "doubao" to R.drawable.icon_bytedance_state,
        "bytedance" to R.drawable.icon_bytedance_state,
        "minimax" to R.drawable.icon_minimax_state,
        "wanx" to R.drawable.icon_qianwen_state,
        "kling" to R.drawable.icon_keling_state,
        "jimeng" to R.drawable.icon_jimeng_state,
        "pictopop_odeo_lora" to R.drawable.ic_default_channel,
    )

    /**
     * Uses the same Locale.ROOT lowering as getChannelIcon. For example, "Kling" gives
     * icon_keling_state.
     */
    fun getImageModelIcon(provider: String): Int {
        val key = provider.lowercase(Locale.ROOT)
        return imageProviderIcons[key] ?: R.drawable.ic_default_channel
    }
    /**
     * A smaller set of providers than the image map, with the same icons for the names they share.
     */
    @JvmField
    val videoProviderIcons = mutableMapOf(
        "openai" to R.drawable.icon_gpt_img,
        "kling" to R.drawable.icon_keling_state,
        "doubao" to R.drawable.icon_bytedance_state,
        "bytedance" to R.drawable.icon_bytedance_state,
        "wanx" to R.drawable.icon_qianwen_state,
        "google" to R.drawable.icon_gemini_state,
        "jimeng" to R.drawable.icon_jimeng_state,
    )

    /**
     * Keys not in the video map, such as "minimax", get the default icon.
     */
    fun getVideoModelIcon(provider: String): Int {
        val key = provider.lowercase(Locale.ROOT)
        return videoProviderIcons[key] ?: R.drawable.ic_default_channel
    }
}
