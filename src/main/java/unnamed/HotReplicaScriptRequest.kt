/*
 * Describes the hot-replica carry-video mode as an AnalyticsSession. It reports the HOT_REPLICA
 * channel and returns the generate and regenerate endpoint paths through getSessionId and
 * getDeviceId. It also exposes a fixed ModeConfig for the page and turns a ScriptGenerateInput
 * into request parameters. syncUser uses no delegate and returns an empty list.
 */
package unnamed

import com.solrodor.kmzs.R

class HotReplicaScriptRequest : AnalyticsSession {

    /**
     * signIn (script save), postEvents (video generation) and fetchRemoteConfig are forwarded to
     * this delegate.
     */
    private val delegate = VideoScriptConfig(0)

    override fun getTransport() = CarryChannel.HOT_REPLICA

    /** The generate endpoint path. */
    override fun getSessionId() = "api/v1/ai/carry-video/hot-replica/script/generate"

    /** The regenerate endpoint path. */
    override fun getDeviceId() = "api/v1/ai/carry-video/hot-replica/script/regenerate"

    /**
     * The reference video is enabled and type selection and the prompt are hidden, so the page is
     * built around the reference step, the product image upload and the selling-point hint.
     */
    private val storage = ModeConfig(

        stepTitleRes = R.string.str_carry_step_reference,

        supportsType = false,

        typeTitle = R.string.str_carry_video_type,

        supportsReferenceVideo = true,

        imageTitleRes = R.string.str_carry_upload_product,

        uploadAddHint = R.string.str_carry_upload_product_hint,

        sellingPointHintRes = R.string.str_carry_selling_point_hint,

        showPrompt = false,

        pageTitleRes = R.string.str_carry_video_title

    )

    override fun getStorage() = storage

    override fun toParams(input: ScriptGenerateInput): Map<String, Any> {

        val map = mutableMapOf<String, Any>(

            // sourceVideoUrl 可空，为空时传空串

            "sourceVideoUrl" to (input.referenceVideoUrl ?: ""),

            "productImages" to input.imageUrls,

            "durationSeconds" to input.durationSeconds,

            "language" to "zh",

            "count" to 1

        )

        // A blank or whitespace-only prompt leaves sellingPointPrompt out of the map, and talentId
        // is added only when it is non-null; the language stays "zh" and the count stays 1 on
        // every request.
        if (input.prompt.isNotBlank()) map["sellingPointPrompt"] = input.prompt

        input.talentId?.let { map["talentId"] = it }

        return map

    }

    override suspend fun signIn(first: String, second: String): String? = delegate.signIn(first, second)

    override suspend fun postEvents(map: Map<String, Any?>): Any = delegate.postEvents(map)

    override suspend fun fetchRemoteConfig(featureName: String): Any = delegate.fetchRemoteConfig(featureName)

    override suspend fun syncUser(): Any = emptyList<Any>()

}
