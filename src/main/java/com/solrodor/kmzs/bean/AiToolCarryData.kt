/*
 * Immutable bundle: model, prompt defaulting empty, and null config and image by default.
 */
package com.solrodor.kmzs.bean

data class AiToolCarryData(
    val model: VideoModel?,
    val defaultPrompt: String? = "",
    val defaultConfig: HomePreChildObj.ExtraConfig? = null,
    val referImage: String? = null
)
