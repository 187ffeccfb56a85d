/*
 * Serves two video-script flows from one AnalyticsSession, chosen by mode. A ModeConfig of string
 * resources and a CarryChannel are fixed once at construction. Each remote call goes to
 * CarryVideoRepository or StoreVisitApi, and the results are mapped into shared types
 * (SuccessWithRecordIds, FailureResult, CreationTypeItem, or a nullable script id), so callers
 * handle both flows alike. toParams turns a ScriptGenerateInput into a request body whose keys
 * differ by flow, and getSessionId and getDeviceId give the generate and regenerate endpoint
 * paths.
 */
package unnamed

import com.solrodor.kmzs.R

/**
 * 视频脚本生成配置，适配两种后端模式。
 * [mode] = 0：带货视频（commerce）
 * [mode] = 1：探店视频（store visit）
 */
class VideoScriptConfig(val mode: Int) : AnalyticsSession {

    /**
     * Assigned once in init and returned unchanged by getStorage and getTransport.
     */
    val stepConfig: ModeConfig
    val scriptMode: CarryChannel

    init {
        // Only mode 1 selects the store-visit setup here; every other value, 0 included, gets the
        // commerce setup.
        val officialMode = mode != 1
        if (officialMode) {
            scriptMode = CarryChannel.ORIGINAL_COMMERCE
            stepConfig = ModeConfig(
                stepTitleRes = R.string.str_carry_step_product,
                supportsType = true,
                typeTitle = R.string.str_carry_video_type,
                supportsReferenceVideo = false,
                imageTitleRes = R.string.str_carry_upload_product,
                uploadAddHint = R.string.str_carry_upload_product_hint,
                sellingPointHintRes = R.string.str_carry_selling_point_hint,
                showPrompt = true,
                pageTitleRes = R.string.str_carry_video_title
            )
        } else {
            scriptMode = CarryChannel.STORE_VISIT
            stepConfig = ModeConfig(
                stepTitleRes = R.string.str_store_visit_step_store,
                supportsType = true,
                typeTitle = R.string.str_store_visit_type,
                supportsReferenceVideo = false,
                imageTitleRes = R.string.str_store_visit_upload,
                uploadAddHint = R.string.str_store_visit_upload_hint,
                sellingPointHintRes = R.string.str_store_visit_feature_hint,
                showPrompt = true,
                pageTitleRes = R.string.str_store_visit_title
            )
        }
    }

    /**
     * Mode 0 returns true without a remote call; any other mode returns whatever
     * StoreVisitApi.isStoreTypeSuspended yields for the user.
     */
    override suspend fun fetchRemoteConfig(userId: String): Any {
        return when (mode) {
            0 -> true
            else -> {
                StoreVisitApi.isStoreTypeSuspended(userId)
            }
        }
    }

    /**
     * In both flows a BatchSuccess becomes SuccessWithRecordIds over a new ArrayList of its record
     * ids. Any other result is cast to ApiResultFailure, which throws ClassCastException if it is
     * not one, and becomes a FailureResult carrying its code and msg.
     */
    override suspend fun postEvents(payload: Map<String, Any?>): Any {
        return when (mode) {
            0 -> when (val f = CarryVideoRepository.generateVideos(payload)) {
                is BatchSuccess -> SuccessWithRecordIds(recordIds = ArrayList(f.recordIds))
                else -> (f as ApiResultFailure).let { FailureResult(code = it.code, message = it.msg) }
            }

            else -> when (val f = StoreVisitApi.generateVideoBatch(payload)) {
                is BatchSuccess -> SuccessWithRecordIds(recordIds = ArrayList(f.recordIds))
                else -> (f as ApiResultFailure).let { FailureResult(code = it.code, message = it.msg) }
            }
        }
    }

    /**
     * Builds CreationTypeItem lists in which null typeCode, typeName and description become empty
     * strings; a null response, or null data in mode 0, yields an empty list.
     */
    override suspend fun syncUser(): Any {
        return when (mode) {
            0 -> {
                val typeList = CarryVideoRepository.listTypes()
                (typeList?.data ?: emptyList()).map { item ->
                    CreationTypeItem(
                        typeCode = item.typeCode.orEmpty(),
                        typeName = item.typeName.orEmpty(),
                        description = item.description.orEmpty(),
                        coverImage = item.coverImage,
                        animatedImage = item.animatedImage,
                        selected = item.selected
                    )
                }
            }

            else -> {
                val storeVisit = StoreVisitApi.fetchStoreVisitTypes()
                if (storeVisit == null) {
                    emptyList<CreationTypeItem>()
                } else {
                    val lastUsedStoreTypeCode = storeVisit.lastUsedStoreTypeCode
                    // An item is also marked selected when its typeCode equals
                    // lastUsedStoreTypeCode; for example, with last used code "B", the "B" item is
                    // preselected even though the server sent selected = false.
                    storeVisit.data.map { item ->
                        CreationTypeItem(
                            typeCode = item.typeCode.orEmpty(),
                            typeName = item.typeName.orEmpty(),
                            description = item.description.orEmpty(),
                            coverImage = item.coverImage,
                            animatedImage = item.animatedImage,
                            selected = item.selected || item.typeCode == lastUsedStoreTypeCode
                        )
                    }
                }
            }
        }
    }

    /** [signIn] with a script id or output that may be missing; each missing one is sent as "". */
    @JvmName("signInOrEmpty")
    suspend fun signIn(scriptId: String?, rawOutput: String?): String? = signIn(scriptId.orEmpty(), rawOutput.orEmpty())

    /**
     * Sends scriptId and rawOutput as a map to the flow's save call and returns the saved script
     * id.
     */
    override suspend fun signIn(
        scriptId: String,
        rawOutput: String
    ): String? {
        val debugInfo = mapOf(
            "scriptId" to scriptId,
            "rawOutput" to rawOutput,
        )

        val id = when (mode) {
            0 -> CarryVideoRepository.saveScript(debugInfo)

            else -> {
                StoreVisitApi.saveCarryVideoScript(debugInfo)
            }
        }
        // Returns null when the save call gives null or a null scriptId; a blank id such as "  "
        // is also turned into null on the next line.
        val s = id?.scriptId ?: return null
        return s.ifBlank { null }
    }

    /**
     * Returns the relative path of the regenerate endpoint for the active flow, not a device
     * identifier.
     */
    override fun getDeviceId(): String {
        return when (mode) {
            0 -> {
                "api/v1/ai/carry-video/script/regenerate"
            }

            else -> {
                "api/v1/ai/store-visit/script/regenerate"
            }
        }
    }

    /**
     * Returns the relative path of the generate endpoint for the active flow.
     */
    override fun getSessionId(): String {
        return when (mode) {
            0 -> {
                "api/v1/ai/carry-video/script/generate"
            }

            else -> {
                "api/v1/ai/store-visit/script/generate"
            }
        }
    }

    override fun getStorage(): ModeConfig {
        return stepConfig
    }

    /**
     * Maps talentId, prompt, durationSeconds and imageUrls into the flow's request keys, always
     * with language "zh".
     */
    override fun toParams(input: ScriptGenerateInput): Map<String, Any> {
        val selectedFeature = input.talentId
        val productName = input.prompt
        val variantText = input.durationSeconds
        val productImages = input.imageUrls
        val typeCode = input.typeCode

        return when (mode) {
            0 -> {
                // An explicit typeCodes list wins; otherwise a non-blank single typeCode becomes a
                // one-item list. Example: typeCodes [] with typeCode "A" gives ["A"], while
                // typeCode " " gives [] and the typeCodes key is left out.
                val normalizedTypeCodes = input.typeCodes.takeIf { codes -> codes.isNotEmpty() }
                    ?: listOfNotNull(typeCode.takeIf { code -> code.isNotBlank() })
                val payload = mutableMapOf<String, Any>(
                    "productImages" to productImages,
                    "durationSeconds" to variantText,
                    "language" to "zh"
                )

                // This tests the caller's typeCodes rather than the normalized list, so the
                // description is still sent when the single typeCode fallback filled typeCodes.
                if (input.typeCodes.isEmpty() && input.typeDescription.isNotBlank()) {
                    payload["videoTypeDescription"] = input.typeDescription
                }
                if (normalizedTypeCodes.isNotEmpty()) {
                    payload["typeCodes"] = normalizedTypeCodes
                }
                // A blank prompt leaves sellingPointPrompt out instead of sending empty text.
                if (productName.isNotBlank()) {
                    payload["sellingPointPrompt"] = productName
                }
                // talentId is added only when one was chosen; a null leaves the key out.
                selectedFeature?.let { featureId ->
                    payload["talentId"] = featureId
                }
                payload
            }

            else -> {
                // The store-visit flow uses storeTypeCodes with the same single-code fallback and
                // never sends a type description.
                val normalizedTypeCodes = input.storeTypeCodes.takeIf { codes -> codes.isNotEmpty() }
                    ?: listOfNotNull(typeCode.takeIf { code -> code.isNotBlank() })
                val payload = mutableMapOf<String, Any>(
                    "storeImages" to productImages,
                    "durationSeconds" to variantText,
                    "language" to "zh"
                )

                if (normalizedTypeCodes.isNotEmpty()) {
                    payload["storeTypeCodes"] = normalizedTypeCodes
                }
                if (productName.isNotBlank()) {
                    // The same prompt is sent under visitPrompt in this flow, again only when it
                    // is not blank.
                    payload["visitPrompt"] = productName
                }
                selectedFeature?.let { featureId ->
                    payload["talentId"] = featureId
                }
                payload
            }
        }
    }

    /**
     * Returns the CarryChannel fixed in init: STORE_VISIT for mode 1, ORIGINAL_COMMERCE otherwise.
     */
    override fun getTransport(): CarryChannel {
        return scriptMode
    }
}
