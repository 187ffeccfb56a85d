/*
 * Submits one video generation batch covering the view model's ready script slots. It logs the
 * attempt, builds request params, posts them through the strategy, and requires one record id per
 * ready slot. Each failure is reported and stops the run. The failure then goes either to onResult
 * or, for incomplete params, to the event channel. On success it stores the transport's config for
 * every positive record id, logs success, syncs the talent, starts generation and passes the ids
 * to onSuccess.
 */
package unnamed

/** 提交生成：校验参数 → 提交 → 记录渠道 → startGeneration */
internal class ScriptVideoSubmitAction(
    private val owner: VideoScriptViewModel,
    private val onResult: (code: Int, msg: String) -> Unit,
    private val onSuccess: (List<Long>) -> Unit,
) {
    suspend operator fun invoke() {
            val model = owner.selectedModel
            val modelCode = model?.model ?: ""
            val modelName = model?.name ?: ""
            val tier = owner.strategy.getTransport().name
            // Points are sent only when positive; zero or negative points give null.
            val pts = owner.estimatedPoints.takeIf { it > 0 }?.toString()
            AnalyticsEvents.trackTaskSubmit(
                modelName = modelName,
                taskType = tier,
                costPoints = pts,
            )

            val params: Map<String, Any>? = model?.let {
                val validScriptIds = owner.readySlots.map { s -> s.scriptId }
                // Having no selected model or no ready slots yields null params, which is reported
                // as params_incomplete.
                if (validScriptIds.isEmpty()) return@let null
                val p = mutableMapOf<String, Any>(
                    "modelCode" to it.model,
                    "scriptIds" to validScriptIds,
                    "resolution" to owner.resolution,
                    "aspectRatio" to owner.aspectRatio,
                )
                // The talent id is added only when the default talent is off and a talent is
                // selected.
                if (!owner.useDefaultTalent) {
                    owner.selectedTalent?.let { t -> p["talentId"] = t.id }
                }
                p
            }

            if (params == null) {
                LinkUtils.reportFailure(
                    owner.strategy.getTransport(),
                    modelCode,
                    "params_incomplete",
                )
                owner.eventChannel.emit(ParamsIncompleteEvent())
                return
            }

            val result = owner.strategy.postEvents(params)
            if (result is FailureResult) {
                LinkUtils.reportFailure(
                    owner.strategy.getTransport(),
                    modelCode,
                    "${result.code}_${result.message}",
                )
                onResult(result.code, result.message)
                return
            }
            // Any result that is not a FailureResult is cast to a success carrying record ids; any
            // other type makes this cast throw.
            val success = result as SuccessWithRecordIds
            val recordIds = success.recordIds
            // For example, three ready slots with two returned ids ends the run with code 0 and a
            // retry message.
            if (recordIds.size != owner.readySlots.size) {
                LinkUtils.reportFailure(owner.strategy.getTransport(), modelCode, "batch_result_incomplete")
                onResult(0, "生成失败，请重试")
                return
            }

            val tracedConfig = LinkUtils.getConfig(owner.strategy.getTransport())
            // Ids of zero or below get no config entry.
            recordIds.forEach { id ->
                if (id > 0) LinkUtils.recordConfigs[id] = tracedConfig
            }

            AnalyticsEvents.trackTaskSubmitSuccess(
                modelName,
                owner.strategy.getTransport().name,
                owner.estimatedPoints.takeIf { it > 0 }?.toString(),
            )

            owner.syncTalentSuspend()
            owner.startGeneration()
            onSuccess(recordIds)
    }
}
