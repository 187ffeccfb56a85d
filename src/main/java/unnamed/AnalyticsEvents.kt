/*
 * Turns app actions into named analytics events, each sent through
 * Analytics.trackEventWithDefaults as a string-to-string parameter map, and some also fire a
 * companion event through trackEventSimple. The object keeps no fields, and each call builds a new
 * map. Shared builders such as putIfNotBlank, putFunctionInfo, buildSkuParams and
 * buildSubscriptionParams decide which keys appear, so an optional null or blank value leaves its
 * key out rather than sending it empty. A few pure helpers normalize or combine strings for
 * callers that format values before reporting them.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.ReportShortBean
import com.solrodor.kmzs.bean.Shortcut

internal object AnalyticsEvents {

    /**
     * Sends presenter_create_click; only presenter_type is always present, and each other argument
     * appears only when it is non-null and not blank, so a call with just a type sends a single
     * key.
     */
    fun trackPresenterCreateClick(
        presenterType: String,
        gender: String?,
        ageGroup: String?,
        appearanceType: String?,
        bodyType: String?,
        detailFilled: String?,
        modelName: String?,
        pointsCost: String?,
        balancePoints: String?
    ) {
        // A key that is left out here means the value was missing, never that it was empty,
        // because putIfNotBlank drops "" and whitespace.
        val params = mutableMapOf<String, String>()
        params["presenter_type"] = presenterType
        putIfNotBlank("gender", gender, params)
        putIfNotBlank("age_group", ageGroup, params)
        putIfNotBlank("appearance_type", appearanceType, params)
        putIfNotBlank("body_type", bodyType, params)
        putIfNotBlank("detail_filled", detailFilled, params)
        putIfNotBlank("model_name", modelName, params)
        putIfNotBlank("points_cost", pointsCost, params)
        putIfNotBlank("balance_points", balancePoints, params)
        Analytics.trackEventWithDefaults("presenter_create_click", params)
    }

    /**
     * Records how a presenter creation ended; durationMs is sent as its decimal string, for
     * example 1500 becomes "1500".
     */
    fun trackPresenterCreateResult(
        presenterType: String,
        success: Boolean,
        failReason: String,
        durationMs: Long
    ) {
        val params = mutableMapOf<String, String>()
        params["result"] = if (success) "success" else "fail"
        params["presenter_type"] = presenterType
        params["duration_ms"] = durationMs.toString()
        // fail_reason is added only for a failure with a non-blank reason; a successful call drops
        // any reason it is given.
        if (!success && failReason.isNotBlank()) {
            params["fail_reason"] = failReason
        }
        Analytics.trackEventWithDefaults("presenter_create_result", params)
    }

    /**
     * Adds the model-usage keys shared by the dialogue model events to a map the caller owns. The
     * string fields are skipped when blank, while the counts are skipped only when null, so a
     * count of 0 is still sent as "0".
     */
    internal fun putModelUsageParams(
        params: MutableMap<String, String>,
        modelCapability: String?,
        multimodalUse: String?,
        fileQuantity: Int?,
        pictureQuantity: Int?
    ) {
        putIfNotBlank("model_capability", modelCapability, params)
        putIfNotBlank("multimodal_use", multimodalUse, params)
        fileQuantity?.let { params["file_quantity"] = it.toString() }
        pictureQuantity?.let { params["picture_quantity"] = it.toString() }
    }

    /**
     * The shared rule for optional values: null, "" and whitespace-only strings leave params
     * unchanged, and any other value overwrites an existing entry under the same key.
     */
    internal fun putIfNotBlank(key: String, value: String?, params: MutableMap<String, String>) {
        if (!value.isNullOrBlank()) {
            params[key] = value
        }
    }

    /**
     * Common body of the task_* events. The public wrappers pass their modelName in as moduleName,
     * so it is reported under module_name.
     */
    private fun trackTaskEvent(
        eventName: String,
        moduleName: String,
        taskType: String,
        costPoints: String?,
        failReason: String,
        source: String?
    ) {
        val params = mutableMapOf<String, String>()
        params["module_name"] = moduleName
        params["task_type"] = taskType
        // costPoints is checked only for null, so an empty string is still sent as cost_points.
        if (costPoints != null) {
            params["cost_points"] = costPoints
        }
        // This uses isNotEmpty, not putIfNotBlank, so a whitespace-only reason is still sent; the
        // no-fail path passes "" to keep the key out.
        if (failReason.isNotEmpty()) {
            params["fail_reason"] = failReason
        }
        putIfNotBlank("source", source, params)
        Analytics.trackEventWithDefaults(eventName, params)
    }

    /**
     * Sends the success and progress task events, which never carry fail_reason because a fixed
     * empty reason is passed through.
     */
    private fun trackTaskEventNoFail(
        eventName: String,
        moduleName: String,
        taskType: String,
        costPoints: String? = null,
        source: String? = null
    ) {
        trackTaskEvent(eventName, moduleName, taskType, costPoints, "", source)
    }

    /**
     * cost_points is always null here, so a failure event never reports a cost.
     */
    fun trackTaskProcessFail(
        modelName: String,
        taskType: String,
        failReason: String,
        source: String? = null
    ) {
        trackTaskEvent("task_process_fail", modelName, taskType, null, failReason, source)
    }

    fun trackTaskProcessStart(modelName: String, taskType: String, source: String? = null) {
        trackTaskEventNoFail("task_process_start", modelName, taskType, source = source)
    }

    fun trackTaskProcessSuccess(modelName: String, taskType: String, source: String? = null) {
        trackTaskEventNoFail("task_process_success", modelName, taskType, source = source)
    }

    /**
     * Wrappers name the source argument so that, when costPoints is left out, a source value does
     * not land in the costPoints slot.
     */
    fun trackTaskSubmit(
        modelName: String,
        taskType: String,
        costPoints: String? = null,
        source: String? = null
    ) {
        trackTaskEventNoFail("task_submit", modelName, taskType, costPoints, source)
    }

    fun trackTaskSubmitSuccess(
        modelName: String,
        taskType: String,
        costPoints: String? = null,
        source: String? = null
    ) {
        trackTaskEventNoFail("task_submit_success", modelName, taskType, costPoints, source)
    }

    /**
     * The channel check ignores case, so "APP" or "Web" also count as "app". Any other value goes
     * through normalizeChannel, which may keep the caller's original casing.
     */
    fun trackTimerTaskCreateSuccess(channel: String, freqType: String) {
        // app, web and modlib are all reported as "app"; other channels are normalized
        val normalized = if (channel.lowercase() in listOf("app", "web", "modlib")) "app" else normalizeChannel(channel)
        Analytics.trackEventWithDefaults(
            "timer_task_create_success",
            mapOf(
                "create_type" to "manual",
                "channel" to normalized,
                "freq_type" to freqType
            )
        )
    }

    /**
     * Reports the function being used; when function is null, putFunctionInfo fills in a
     * placeholder entry.
     */
    fun trackUserUseFunction(funModule: String, function: HomePreChildObj?) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        putFunctionInfo(params, function)
        Analytics.trackEventWithDefaults("user_use_function", params)
    }

    /**
     * Every field is always sent: result is "success" or "fail", and the counts and duration are
     * converted with toString.
     */
    fun trackAipptGenerateDone(success: Boolean, taskId: String, pageCount: Int, durationMs: Long) {
        Analytics.trackEventWithDefaults(
            "aippt_generate_done",
            mapOf(
                "result" to if (success) "success" else "fail",
                "task_id" to taskId,
                "page_count" to pageCount.toString(),
                "duration_ms" to durationMs.toString()
            )
        )
    }

    /**
     * Every argument is optional, so with no arguments an empty map is still passed. LinkedHashMap
     * keeps keys in the order they are added: trigger, outline_id, template_id, source.
     */
    fun trackAipptGenerateStart(
        trigger: String? = null,
        outlineId: String? = null,
        templateId: String? = null,
        source: String? = null
    ) {
        val params = LinkedHashMap<String, String>()
        putIfNotBlank("trigger", trigger, params)
        putIfNotBlank("outline_id", outlineId, params)
        putIfNotBlank("template_id", templateId, params)
        putIfNotBlank("source", source, params)
        Analytics.trackEventWithDefaults("aippt_generate_start", params)
    }

    /**
     * reason is attached only on failure, and even then only when it is not blank.
     */
    fun trackClawChannelConnectResult(
        channel: String,
        reason: String,
        success: Boolean
    ) {
        val params = mutableMapOf<String, String>()
        params["channel"] = channel
        params["result"] = if (success) "success" else "fail"
        if (!success) {
            putIfNotBlank("reason", reason, params)
        }
        Analytics.trackEventWithDefaults("claw_channel_connect_result", params)
    }

    /**
     * Matching ignores case, and the two listed aliases collapse to one lowercase value. Any other
     * input is returned unchanged in its original casing, for example "Other" stays "Other", and a
     * null channel yields "".
     */
    internal fun normalizeChannel(channel: String?): String {
        return when (channel?.lowercase()) {
            "wechat", "weixin" -> "wechat"
            "feishu" -> "feishu"
            else -> channel.orEmpty()
        }
    }

    /**
     * Joins two values with the separator character only when both are non-blank; otherwise it
     * returns whichever side is usable. For example, first = 3 and second = " " gives "3", and
     * first = null and second = "x" gives "x". If both are blank, the result is second turned into
     * a string, or "" for null.
     */
    fun joinWithColon(first: Any?, second: String?): String {
        val left = first?.toString().orEmpty()
        val right = second.orEmpty()
        return when {
            left.isBlank() -> right
            right.isBlank() -> left
            else -> StringUtils.concatWithChar(left, '\uFF1A', right)
        }
    }

    /**
     * Builds a display string from a title and a description. A blank description counts as
     * absent, and the code then asks SlidesExportManager for a text keyed by the trimmed title.
     */
    fun combineTitle(title: String?, description: String?): String {
        val trimmedTitle = title?.trim().orEmpty()
        val trimmedDesc = description?.trim()?.takeIf { it.isNotBlank() }
        // The fallback lookup runs only when the description is missing and the title is
        // non-blank. With a blank title the fallback is "", so null and null give "".
        val fallbackDesc = trimmedDesc ?: if (trimmedTitle.isNotBlank()) {
            SlidesExportManager.getErrorMessageFromCode(trimmedTitle, BizType.DEFAULT)
        } else {
            ""
        }
        // For example, " A " and " B " are trimmed, and then "A", ": " and "B" are passed to
        // concatThree. A title with no usable fallback returns just "A", and a blank title with
        // description "B" returns "B".
        return when {
            trimmedTitle.isNotBlank() && fallbackDesc.isNotBlank() -> {
                GeneralHelpers.concatThree(trimmedTitle, ": ", fallbackDesc)
            }

            trimmedTitle.isNotBlank() -> trimmedTitle
            else -> fallbackDesc
        }
    }

    /**
     * The two counts are always sent, even at 0, while video_type_id is dropped when blank.
     */
    fun trackCommerceBatchConfigChange(
        typeCount: Int,
        totalCount: Int,
        mode: String,
        action: String,
        videoTypeId: String,
        page: String
    ) {
        val params = mutableMapOf<String, String>()
        params["mode"] = mode
        params["action"] = action
        params["video_type_count"] = typeCount.toString()
        params["video_total_count"] = totalCount.toString()
        params["page"] = page
        putIfNotBlank("video_type_id", videoTypeId, params)
        Analytics.trackEventWithDefaults("commerce_batch_config_change", params)
    }

    /**
     * video_index is sent whenever failIndex is non-null, including on success. fail_reason is
     * added on failure even when blank, because it is assigned directly rather than through
     * putIfNotBlank.
     */
    fun trackCommerceGenerateResult(
        success: Boolean,
        model: String,
        failReason: String,
        mode: String,
        batchId: String,
        taskId: String,
        failIndex: Int?,
        videoTypeId: String
    ) {
        val params = mutableMapOf<String, String>()
        params["model"] = model
        params["result"] = if (success) "success" else "fail"
        putIfNotBlank("mode", mode, params)
        putIfNotBlank("batch_id", batchId, params)
        putIfNotBlank("task_id", taskId, params)
        if (failIndex != null) {
            params["video_index"] = failIndex.toString()
        }
        putIfNotBlank("video_type_id", videoTypeId, params)
        if (!success) {
            params["fail_reason"] = failReason
        }
        Analytics.trackEventWithDefaults("commerce_generate_result", params)
    }

    /** A retry of an answer in the dialogue, sent once per model; [type] is the kind of retry. */
    fun trackRetry(modelName: String, type: String) {
        val params = mutableMapOf<String, String>()
        params["model_name"] = modelName
        params["type"] = type
        Analytics.trackEventWithDefaults("dialogue_retry", params)
    }

    /**
     * position is the zero-based index of the model's code in ModelLoadManager.typeDatas. It is -1
     * when the code is null or blank, or when no entry matches, since indexOfFirst returns -1 when
     * nothing is found.
     */
    fun trackDialogueModelSelect(model: AiModelBean, source: String) {
        val modelName = model.name ?: ""
        val code = model.code
        val position = if (code.isNullOrBlank()) {
            -1
        } else {
            ModelLoadManager.typeDatas.indexOfFirst { it.code == code }
        }
        val params = mutableMapOf<String, String>()
        params["model_name"] = modelName
        params["source"] = source
        params["position"] = position.toString()
        // The detailed event is followed by a separate x_dialogue_model_select event sent through
        // trackEventSimple.
        Analytics.trackEventWithDefaults("dialogue_model_select", params)
        Analytics.trackEventSimple("x_dialogue_model_select")
    }

    fun trackDialogueModelUse(
        modelName: String,
        modelCapability: String?,
        multimodalUse: String?,
        fileQuantity: Int?,
        pictureQuantity: Int?
    ) {
        // The map starts with model_name and then gains the optional usage keys in place.
        val params = mutableMapOf("model_name" to modelName)
        putModelUsageParams(params, modelCapability, multimodalUse, fileQuantity, pictureQuantity)
        Analytics.trackEventWithDefaults("dialogue_model_use", params)
    }

    /**
     * dialogue_model_use_fail：模型使用失败
     */
    fun trackDialogueModelUseFail(
        modelName: String,
        dialogueType: String,
        modelCapability: String?,
        multimodalUse: String?,
        failReason: String?,
        fileQuantity: Int?,
        pictureQuantity: Int?
    ) {
        // Here failReason is optional, unlike most other fail events, and reason is left out when
        // it is blank.
        val params = mutableMapOf("model_name" to modelName, "dialogue_type" to dialogueType)
        putModelUsageParams(params, modelCapability, multimodalUse, fileQuantity, pictureQuantity)
        putIfNotBlank("reason", failReason, params)
        Analytics.trackEventWithDefaults("dialogue_model_use_fail", params)
    }

    /**
     * dialogue_shortcut_click：快捷使用点击埋点（snake_case）。
     * 参数（必填）：
     *   shortcut_name  : String   快捷词名称
     *   shortcut_id    : String   快捷词ID
     *   display_area   : String   展示区域
     *   position       : String   位置
     */
    fun trackDialogueShortcutClick(shortcut: Shortcut, displayArea: String, pos: Int) {
        // shortcut_id uses the type's bussCode, and falls back to the numeric type as text when
        // bussCode is blank.
        val params = mutableMapOf(
            "shortcut_name" to shortcut.text,
            "shortcut_id" to shortcut.type.bussCode.ifBlank { shortcut.type.type.toString() },
            "display_area" to displayArea,
            "position" to pos.toString()
        )
        Analytics.trackEventWithDefaults("dialogue_shortcut_click", params)
    }

    /**
     * dialogue_shortcut_fail：快捷词失败。
     * 参数：
     *   language      : String    语言（非空白时）
     *   writing_type  : String    写作类型（非空白时）
     *   shortcut_id   : String    快捷词ID（非空白时）
     *   display_area  : String    展示区域（非空白时）
     *   position      : String    位置（非空白时）
     *   shortcut_name : String    快捷词名称
     *   model_name    : String    模型名称
     *   reason        : String    失败原因
     */
    fun trackDialogueShortcutFail(bean: ReportShortBean?, modelName: String, reason: String) {
        // A null bean sends nothing at all, so callers without report data lose the event
        // silently.
        bean ?: return
        // These three keys are always sent, even when blank; the bean's other fields follow the
        // putIfNotBlank rule.
        val params = mutableMapOf(
            "shortcut_name" to bean.shortcutName,
            "model_name" to modelName,
            "reason" to reason
        )
        putIfNotBlank("language", bean.language, params)
        putIfNotBlank("writing_type", bean.writing_type, params)
        putIfNotBlank("shortcut_id", bean.shortcutId, params)
        putIfNotBlank("display_area", bean.displayArea, params)
        putIfNotBlank("position", bean.position, params)
        Analytics.trackEventWithDefaults("dialogue_shortcut_fail", params)
    }

    /**
     * dialogue_shortcut_show：快捷使用展示埋点（snake_case）。
     * 参数（必填）：
     *   shortcut_name  : String   快捷词名称
     *   shortcut_id    : String   快捷词ID
     *   display_area   : String   展示区域
     *   position       : String   位置
     */
    fun trackDialogueShortcutShow(shortcut: Shortcut, displayArea: String, pos: Int) {
        // Builds the same keys and shortcut_id fallback as trackDialogueShortcutClick, so show and
        // click events for one shortcut carry matching ids.
        val params = mutableMapOf(
            "shortcut_name" to shortcut.text,
            "shortcut_id" to shortcut.type.bussCode.ifBlank { shortcut.type.type.toString() },
            "display_area" to displayArea,
            "position" to pos.toString()
        )
        Analytics.trackEventWithDefaults("dialogue_shortcut_show", params)
    }

    /**
     * source is optional and left out when blank, while both function keys always appear through
     * putFunctionInfo.
     */
    fun trackEnterFunctionPage(funModule: String, function: HomePreChildObj?, source: String?) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        putFunctionInfo(params, function)
        putIfNotBlank("source", source, params)
        Analytics.trackEventWithDefaults("enter_function_page", params)
    }

    /**
     * reason and model_name are always sent as given, even when blank.
     */
    fun trackFunctionUseFail(
        funModule: String,
        function: HomePreChildObj?,
        modelName: String,
        reason: String
    ) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        params["model_name"] = modelName
        params["reason"] = reason
        putFunctionInfo(params, function)
        Analytics.trackEventWithDefaults("function_use_fail", params)
    }

    fun trackFunctionUseSuccess(funModule: String, function: HomePreChildObj?, modelName: String) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        params["model_name"] = modelName
        putFunctionInfo(params, function)
        Analytics.trackEventWithDefaults("function_use_success", params)
    }

    /**
     * Prefers the title. When the title is blank and DispatcherProvider marks the function, it
     * uses a fixed label; otherwise it returns the blank title as is, which may be "" or
     * whitespace.
     */
    fun resolveFunctionName(function: HomePreChildObj): String {
        val title = function.title ?: ""
        return when {
            title.isNotBlank() -> title
            DispatcherProvider.isLobsterFunction(function) -> "龙虾"
            else -> title
        }
    }

    /**
     * position is sent whenever it is non-null, so 0 becomes "0", while a blank display area is
     * dropped.
     */
    fun trackHomeFunctionClick(
        funModule: String,
        function: HomePreChildObj?,
        displayArea: String?,
        position: Int?
    ) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        putFunctionInfo(params, function)
        putIfNotBlank("display_area", displayArea, params)
        if (position != null) {
            params["position"] = position.toString()
        }
        Analytics.trackEventWithDefaults("home_function_click", params)
    }

    /**
     * function must be non-null here, so the input_box placeholder used by putFunctionInfo never
     * applies. The function keys are filled in directly with the same values that putFunctionInfo
     * would produce.
     */
    fun trackHomeFunctionShow(
        funModule: String,
        function: HomePreChildObj,
        displayArea: String?,
        position: Int?
    ) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        params["function_id"] = function.id.toString()
        params["function_name"] = resolveFunctionName(function)
        putIfNotBlank("display_area", displayArea, params)
        if (position != null) {
            params["position"] = position.toString()
        }
        Analytics.trackEventWithDefaults("home_function_show", params)
    }

    /**
     * The stay time is sent in milliseconds under page_stay_duration; the code does no conversion
     * or check, so negative values pass through unchanged.
     */
    fun trackLeaveFunctionPage(
        funModule: String,
        function: HomePreChildObj?,
        pageStayDurationMs: Long
    ) {
        val params = mutableMapOf<String, String>()
        params["function_module"] = funModule
        params["page_stay_duration"] = pageStayDurationMs.toString()
        putFunctionInfo(params, function)
        Analytics.trackEventWithDefaults("leave_function_page", params)
    }

    /**
     * A null function is reported as a placeholder with id 0 and name "input_box", so function_id
     * and function_name are always present.
     */
    private fun putFunctionInfo(params: MutableMap<String, String>, function: HomePreChildObj?) {
        val targetFunction = function ?: HomePreChildObj().apply {
            title = "input_box"
            id = 0
        }
        params["function_id"] = targetFunction.id.toString()
        params["function_name"] = resolveFunctionName(targetFunction)
    }

    /**
     * Returns keys in a fixed order: source, style, sku_type. Each key appears only when its value
     * is not blank, so the map may be empty.
     */
    private fun buildSkuParams(
        source: String?,
        style: String?,
        skuType: String?
    ): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        putIfNotBlank("source", source, params)
        putIfNotBlank("style", style, params)
        putIfNotBlank("sku_type", skuType, params)
        return params
    }

    /**
     * An empty map switches to the overload without parameters instead of passing an empty map.
     * The x_load_sku event is always sent afterwards.
     */
    fun trackLoadSku(skuSource: String?, skuStyle: String?, skuType: String?) {
        val params = buildSkuParams(skuSource, skuStyle, skuType)
        if (params.isEmpty()) {
            Analytics.trackEventWithDefaults("load_sku")
        } else {
            Analytics.trackEventWithDefaults("load_sku", params)
        }
        Analytics.trackEventSimple("x_load_sku")
    }

    fun trackLoadSkuSuccess(skuSource: String?, skuStyle: String?, skuType: String?) {
        val params = buildSkuParams(skuSource, skuStyle, skuType)
        if (params.isEmpty()) {
            Analytics.trackEventWithDefaults("load_sku_success")
        } else {
            Analytics.trackEventWithDefaults("load_sku_success", params)
        }
        Analytics.trackEventSimple("x_load_sku_success")
    }

    fun trackLoadSkuFail(
        reason: String,
        skuSource: String?,
        skuStyle: String?,
        skuType: String?
    ) {
        // reason is assigned directly, so the map is never empty here and a blank reason is still
        // sent.
        val params = buildSkuParams(skuSource, skuStyle, skuType)
        params["reason"] = reason
        Analytics.trackEventWithDefaults("load_sku_fail", params)
        Analytics.trackEventSimple("x_load_sku_fail")
    }

    /**
     * All three fields are sent even when blank, followed by a separate x_login_fail event.
     */
    fun trackLoginFail(source: String, reason: String, method: String) {
        Analytics.trackEventWithDefaults(
            "login_fail",
            mapOf(
                "source" to source,
                "reason" to reason,
                "method" to method
            )
        )
        Analytics.trackEventSimple("x_login_fail")
    }

    /**
     * A show has no product yet, so product_id and price are left out.
     */
    fun trackSubscriptionShow(source: String, style: String?, skuType: String?) {
        Analytics.trackEventWithDefaults(
            "subscription_show",
            buildSubscriptionParamsWithDefaults(source, null, null, style, skuType)
        )
    }

    fun trackSubscriptionClick(
        source: String,
        productId: String,
        price: String,
        style: String?,
        skuType: String?
    ) {
        Analytics.trackEventWithDefaults(
            "subscription_click",
            buildSubscriptionParamsWithDefaults(source, productId, price, style, skuType)
        )
    }

    fun trackSubscriptionPayStart(
        source: String,
        productId: String,
        price: String,
        style: String?,
        skuType: String?
    ) {
        // The detailed event is followed by a pay_start event sent through trackEventSimple.
        Analytics.trackEventWithDefaults(
            "subscription_pay_start",
            buildSubscriptionParamsWithDefaults(source, productId, price, style, skuType)
        )
        Analytics.trackEventSimple("pay_start")
    }

    fun trackSubscriptionSuccess(
        source: String,
        productId: String,
        price: String,
        style: String?,
        skuType: String?
    ) {
        Analytics.trackEventWithDefaults(
            "subscription_success",
            buildSubscriptionParamsWithDefaults(source, productId, price, style, skuType)
        )
    }

    fun trackSubscriptionFail(
        source: String,
        productId: String,
        price: String,
        reason: String,
        style: String?,
        skuType: String?
    ) {
        // This path calls buildSubscriptionParams directly so that a non-blank reason is included,
        // and then sends pay_fail.
        Analytics.trackEventWithDefaults(
            "subscription_fail",
            buildSubscriptionParams(
                source = source,
                productId = productId,
                price = price,
                reason = reason,
                style = style,
                skuType = skuType
            )
        )
        Analytics.trackEventSimple("pay_fail")
    }

    /**
     * Goes through trackSubscriptionFail with null style and sku type, so those keys are always
     * left out and pay_fail is still sent.
     */
    fun trackSubscriptionFailShort(source: String, productId: String, price: String, reason: String) {
        trackSubscriptionFail(
            source = source,
            productId = productId,
            price = price,
            reason = reason,
            style = null,
            skuType = null
        )
    }

    /**
     * source is always set. Each later key is added in a fixed order, and only when its value is
     * non-blank.
     */
    private fun buildSubscriptionParams(
        source: String,
        productId: String? = null,
        price: String? = null,
        reason: String? = null,
        style: String?,
        skuType: String?
    ): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        params["source"] = source
        putIfNotBlank("product_id", productId, params)
        putIfNotBlank("price", price, params)
        putIfNotBlank("reason", reason, params)
        putIfNotBlank("style", style, params)
        putIfNotBlank("sku_type", skuType, params)
        return params
    }

    /**
     * reason is fixed to null, so none of the non-fail subscription events ever carries a reason
     * key.
     */
    private fun buildSubscriptionParamsWithDefaults(
        source: String,
        productId: String? = null,
        price: String? = null,
        style: String?,
        skuType: String?
    ): MutableMap<String, String> {
        return buildSubscriptionParams(source, productId, price, null, style, skuType)
    }

    fun trackSubShowTarget(
        targetUserType: Int,
        isNewUser: Boolean,
        isFromIbu: Boolean,
        isIbuIpMatch: Boolean
    ) {
        // The event goes straight to trackEventSimple with its own map. new_user and is_ibu are
        // sent as "1" when their flag is true and "0" otherwise.
        Analytics.trackEventSimple(
            "sub_show_target",
            mapOf(
                "target_user" to targetUserType.toString(),
                "new_user" to if (isNewUser) "1" else "0",
                "is_ibu" to if (isFromIbu) "1" else "0",
                "ip_match" to if (!isIbuIpMatch) "1" else "0"
            )
        )
    }

}
