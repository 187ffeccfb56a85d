package unnamed

import com.solrodor.kmzs.R

class HotReplicaScriptRequest : AnalyticsSession {

    /**
     * request, submit and query are all forwarded to this delegate.
     */
    private val delegate = VideoScriptConfig(0)

    override val transport = CarryChannel.HOT_REPLICA

    override val signIn = "api/v1/ai/carry-video/hot-replica/script/generate"

    override val postEvents = "api/v1/ai/carry-video/hot-replica/script/regenerate"

    override val storage = ModeConfig(

        stepDesc = R.string.str_carry_step_reference,

        showProductDescField = false,

        descFieldLabel = R.string.str_carry_video_type,

        imageRequired = true,

        imageSectionLabel = R.string.str_carry_upload_product,

        imageHint = R.string.str_carry_upload_product_hint,

        sellingPointHint = R.string.str_carry_selling_point_hint,

        showPromptField = false,

        videoSectionLabel = R.string.str_carry_video_title

    )

    /**
     * language is always zh and count always 1. For example, a blank prompt and a null talentId
     * leave sellingPointPrompt and talentId out of the map entirely.
     */
    override fun toParams(input: ScriptGenerateInput): Map<String, Any?> {

        val map = mutableMapOf<String, Any?>(

            // sourceVideoUrl 可空，为空时传空串

            "sourceVideoUrl" to (input.referenceVideoUrl ?: ""),

            "productImages" to input.imageUrls,

            "durationSeconds" to input.durationSeconds,

            "language" to "zh",

            "count" to 1

        )

        if (input.prompt.isNotBlank()) map["sellingPointPrompt"] = input.prompt

        input.talentId?.let { map["talentId"] = it }

        return map

    }

    override suspend fun request(first: String, second: String): Any? = delegate.request(first, second)

    override suspend fun submit(params: Map<String, Any?>): Any? = delegate.submit(params)

    override suspend fun query(id: String): Any? = delegate.query(id)

    /**
     * There is no user sync; this always returns an empty list.
     */
    override suspend fun syncUser(): Any? = emptyList<Any>()

}
