package unnamed

/**
 * Parameters handed to the slides builder: the business code it works
 * against, whether it skips the material picker, the content that triggered
 * it and [defaultCount].
 */
data class SlidesHandoff(
    val targetBusinessCode: String = "MODLIB_AI_PPT_V2",
    val skipMaterialPicker: Boolean = true,
    val triggerContent: String = "",
    val defaultCount: Int = 0,
)
