/*
 * Wraps the PPT backend calls made through ApiClient's service for templates, outlines, generation
 * tasks, exports, sharing and deletion, and turns each response into a bean or a simple outcome.
 * Most methods treat a response as failed unless its ret or message code is 200 (or isSus()
 * holds), and then return null, false, an empty value or REJECTED. saveTemplate throws
 * ApiException instead. The shared chatEntity supplies the sessionId that buildCreateParams and
 * createPptTask attach, so it should be set before either runs. Template lookups funnel through
 * fetchTemplates, and fetchTaskDetail goes through fetchTaskStatus.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateDeleteResult
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.bean.PptTemplateParentBean
import com.solrodor.kmzs.bean.PptTemplateSaveRequest
import com.solrodor.kmzs.bean.RequestFileBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.aippt.bean.GenerateInputParams
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptExportResp
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDetailResp
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import com.solrodor.kmzs.business.aippt.bean.PptOutlineSaveResp
import com.solrodor.kmzs.business.aippt.bean.PptShareResp
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException

private const val TAG = "AiPptRemoteRepository"
private const val LIBRARY_PAGE_SIZE = 20
private const val MY_TEMPLATES_LIMIT = 100

object AiPptRemoteRepository : AiPptRepository {

    @JvmField
    var chatEntity: ChatEntity = ChatEntity()
        .apply {
            chatType = 1
        }

    /**
     * businessCode is always sent as PPT_CREATE, but inputParams are copied only when the caller's
     * own businessCode already equals PPT_CREATE.
     */
    fun buildCreateParams(params: PptCreateParams): Map<String, Any?> {
        // linkedMapOf keeps keys in the order they are inserted here.
        val payload = linkedMapOf<String, Any?>()
        if (params.businessCode == Shortcut.Type.PPT_CREATE.bussCode) {
            payload["inputParams"] = params.inputParams
        }
        payload["businessCode"] = Shortcut.Type.PPT_CREATE.bussCode
        payload["content"] = params.prompt
        // Both toggles are sent as integers, 1 for on and 0 for off.
        payload["thinking"] = if (params.thinkEnable) 1 else 0
        payload["search"] = if (params.webSearchEnable) 1 else 0
        if (params.attachments.isNotEmpty()) {
            // The first attachment alone decides the kind for the whole list: if its type is 1,
            // every attachment is sent as an image URL, otherwise every attachment becomes a file
            // entry.
            if (params.attachments.first().type == 1) {
                payload["images"] = params.attachments.map { it.presignUrl }
            } else {
                val filesArray = params.attachments.map {
                    RequestFileBean().apply {
                        // A null file name is sent as an empty string.
                        name = it.mFileName ?: ""
                        url = it.presignUrl
                    }
                }
                payload["files"] = filesArray
            }
        }
        // Session ids starting with "local_" (other than "local_msg_") are not sent
        chatEntity.sessionId
            ?.takeIf { it.isNotBlank() && (!it.startsWith("local_") || it.startsWith("local_msg_")) }
            ?.let { payload["sessionId"] = it }

        return payload
    }

    override suspend fun fetchTemplates(
        category: String?,
        limit: Int?,
        offset: Int?,
        source: String?,
        type: String?,
        style: String?,
        color: String?,
        filterStyle: String?,
        filterColor: String?
    ): PptTemplateParentBean? {
        val params = mutableMapOf<String, String>()
        if (!category.isNullOrBlank()) params["category"] = category
        if (limit != null) params["limit"] = limit.toString()
        if (offset != null) params["offset"] = offset.toString()
        if (!source.isNullOrBlank()) params["source"] = source
        if (!type.isNullOrBlank()) params["type"] = type
        if (!style.isNullOrBlank()) params["style"] = style
        if (!color.isNullOrBlank()) params["color"] = color
        if (!filterStyle.isNullOrBlank()) params["filterStyle"] = filterStyle
        if (!filterColor.isNullOrBlank()) params["filterColor"] = filterColor
        // Null or blank strings and null numbers are left out of the query. A null response yields
        // an empty bean, not null.
        val response = ApiClient.service.apiService().listPptTemplates(params) ?: return PptTemplateParentBean()
        // Counts as failure only when both codes differ from 200, so ret 500 with message code 200
        // still passes.
        if (response.ret != 200 && response.message?.code != 200) {
            return PptTemplateParentBean()
        }
        // A result of any other type also yields an empty bean.
        return response.result as? PptTemplateParentBean ?: PptTemplateParentBean()
    }

    override suspend fun fetchTemplateCategories(taskId: String): List<PptTemplateFilterOption> {
        // A blank id returns an empty list without making a request.
        if (taskId.isBlank()) return emptyList()
        val response = ApiClient.service.apiService().listPptFilterOptions(taskId) ?: return emptyList()
        if (response.ret != 200 && response.message?.code != 200) {
            return emptyList()
        }
        // If the result is not a list, an empty list is returned.
        return response.result as? List<PptTemplateFilterOption> ?: emptyList()
    }

    /**
     * Asks SYSTEM_IMAGE for one item at offset 0; null when that page is empty or the bean carries
     * no data.
     */
    override suspend fun fetchDefaultTemplate(): PptTemplate? =
        fetchTemplates("SYSTEM_IMAGE", 1, 0, null, null, null, null, null, null)?.data?.firstOrNull()

    override suspend fun fetchLibrary(page: Int, style: String, color: String): Result<PptTemplateParentBean> =
        runCatching {
            // Pages are 1-based: page 3 gives offset 40, and page 0 or below gives offset 0. Blank
            // style or color become null, so fetchTemplates drops them from the filterStyle and
            // filterColor keys.
            fetchTemplates(
                "SYSTEM_IMAGE", LIBRARY_PAGE_SIZE, (page - 1).coerceAtLeast(0) * LIBRARY_PAGE_SIZE,
                null, null, null, null, style.ifBlank { null }, color.ifBlank { null }
            ) ?: PptTemplateParentBean()
        }

    override suspend fun fetchMyTemplates(type: String): Result<List<PptTemplate>> =
        runCatching {
            // The category is "USER_" followed by type, and at most the first 100 templates are
            // requested.
            fetchTemplates("USER_$type", MY_TEMPLATES_LIMIT, 0, null, null, null, null, null, null)?.data.orEmpty()
        }

    override suspend fun fetchFilterOptions(filterCode: String): Result<List<PptTemplateFilterOption>> =
        runCatching { fetchTemplateCategories(filterCode) }

    override suspend fun saveTemplate(request: PptTemplateSaveRequest): Any? {
        // A null response throws with code -1.
        val response = ApiClient.service.apiService().savePptTemplate(request) ?: throw ApiException(-1, "empty response")
        return response.let {
            // The message code wins over ret; the exception carries whichever of these was picked.
            val code = it.message?.code ?: it.ret
            if (it.ret != 200 && code != 200) {
                throw ApiException(code, it.message?.messageInfo)
            }
            it.result
        }
    }

    override suspend fun fetchOutline(projectId: String, taskId: String): PptOutline? {
        return fetchOutlineDetail(projectId, taskId)?.toPptOutline()
    }

    override suspend fun fetchOutlineDetail(projectId: String, taskId: String): PptOutlineDetailResp? {
        // A blank projectId returns null without a request. A blank taskId is sent as null.
        if (projectId.isBlank()) return null
        val resolvedTaskId = taskId.takeIf { it.isNotBlank() }
        return runCatching {
            val response = ApiClient.service.apiService().getPptOutlineDetail(projectId, resolvedTaskId)
            // Any thrown error is logged in onFailure and becomes null through getOrNull.
            if (response != null && response.isSus()) response.result as? PptOutlineDetailResp else null
        }.onFailure {
            LogHelper.w(TAG, "fetchOutlineDetail failed projectId=$projectId taskId=$taskId err=$it")
        }.getOrNull()
    }

    override suspend fun saveOutline(projectId: String, taskId: String, pages: List<PptOutlinePage>): PptOutline? {
        // A blank projectId or an empty page list returns null without a request.
        if (projectId.isBlank() || pages.isEmpty()) return null
        val body = mutableMapOf<String, Any>()
        body["projectId"] = projectId
        if (taskId.isNotBlank()) body["taskId"] = taskId
        // Each page is reduced to its id, order, title and points.
        val pagesPayload = pages.map { page ->
            mapOf(
                "pageId" to page.pageId,
                "orderIndex" to page.orderIndex,
                "title" to page.title,
                "points" to page.points
            )
        }
        body["pages"] = pagesPayload
        val response = ApiClient.service.apiService().savePptOutline(body) ?: return null
        if (response.ret != 200 && response.message?.code != 200) {
            return null
        }
        return (response.result as? PptOutlineSaveResp)?.toPptOutline()
    }

    /**
     * Not suspending: it builds the body and hands it to ChatStreamClient, returning that stream
     * request. The message content is a localized string resource, not user text.
     */
    override fun createPptTask(
        taskId: String?,
        outlineId: String,
        templateId: String,
        params: PptCreateParams
    ): PptCreateRequest {
        val body = mutableMapOf<String, Any>()
        body["businessCode"] = Shortcut.Type.PPT_CREATE.bussCode
        body["content"] = ChatUtils.getString3(R.string.aippt_generate_user_message)
        body["inputParams"] = GenerateInputParams(
            projectId = outlineId,
            templateId = templateId,
            taskId = taskId
        )
        // Same sessionId filter as in buildCreateParams.
        chatEntity.sessionId
            ?.takeIf { it.isNotBlank() && (!it.startsWith("local_") || it.startsWith("local_msg_")) }
            ?.let { body["sessionId"] = it }
        // A non-blank taskId appears both inside inputParams and at the top level.
        if (!taskId.isNullOrBlank()) body["taskId"] = taskId
        return ChatStreamClient.chatStream(body)
    }

    override suspend fun fetchTaskStatus(taskId: String): PptTaskStatusResp? {
        if (taskId.isBlank()) return null
        // On an exception, getOrElse logs it and returns null from the whole function.
        val response = runCatching { ApiClient.service.apiService().getPptTaskStatus(taskId) }
            .getOrElse {
                LogHelper.w(TAG, "fetchTaskStatus failed taskId=$taskId err=$it")
                return null
            }
        if (response == null || !response.isSus()) return null
        return response.result as? PptTaskStatusResp
    }

    override suspend fun fetchTaskDetail(taskId: String): PptTaskDetail? {
        if (taskId.isBlank()) return null
        return fetchTaskStatus(taskId)?.toPptTaskDetail()
    }

    /**
     * Maps the retry call to three outcomes: STARTED on success, STILL_GENERATING for message code
     * 9405, and REJECTED for everything else.
     */
    override suspend fun retryFailedPages(taskId: String): RetryStatus {
        if (taskId.isBlank()) return RetryStatus.REJECTED
        val response = runCatching {
            ApiClient.service.apiService().retryFailedPptPages(mapOf("taskId" to taskId))
        }.getOrElse {
            // Rethrowing keeps coroutine cancellation propagating instead of reporting it as
            // REJECTED.
            if (it is CancellationException) throw it
            LogHelper.w(TAG, "retryFailedPages failed taskId=$taskId err=$it")
            return RetryStatus.REJECTED
        }
        if (response != null && response.isSus()) return RetryStatus.STARTED
        val gateCode = response?.message?.code
        // A null response makes gateCode null, which gives REJECTED.
        return if (gateCode == 9405) RetryStatus.STILL_GENERATING else RetryStatus.REJECTED
    }

    override suspend fun exportPpt(taskId: String, exportType: String): PptExportResp? {
        // Both ids must be non-blank, or null is returned without a request.
        if (taskId.isBlank() || exportType.isBlank()) return null
        return runCatching {
            val response = ApiClient.service.apiService().exportPptTask(
                mapOf(
                    "taskId" to taskId,
                    "exportType" to exportType
                )
            )
            if (response != null && response.isSus()) response.result as? PptExportResp else null
        }.onFailure {
            LogHelper.w(TAG, "exportPpt failed taskId=$taskId exportType=$exportType err=$it")
        }.getOrNull()
    }

    override suspend fun queryExportStatus(
        taskId: String,
        exportType: String,
        exportTaskId: String
    ): PptExportResp? {
        // Any blank argument returns null without a request.
        if (taskId.isBlank() || exportType.isBlank() || exportTaskId.isBlank()) return null
        return runCatching {
            val response = ApiClient.service.apiService().getPptExportStatus(
                mapOf(
                    "taskId" to taskId,
                    "exportType" to exportType,
                    "exportTaskId" to exportTaskId
                )
            )
            val payload = if (response != null && response.isSus()) response.result as? PptExportResp else null
            payload?.let { resp ->
                if (resp.status.isNotBlank() || resp.downloadUrl.isNotBlank()) {
                    resp.copy(exportTaskId = resp.exportTaskId.ifBlank { exportTaskId })
                } else {
                    // Otherwise the nested editablePptx entry is flattened into a new response,
                    // using the requested taskId and exportType. The result is null if that entry
                    // is absent.
                    val exportDetail = resp.exports?.editablePptx
                    exportDetail?.let {
                        PptExportResp(
                            taskId = taskId,
                            exportTaskId = it.exportTaskId.ifBlank { exportTaskId },
                            exportType = exportType,
                            status = it.status,
                            downloadUrl = it.downloadUrl,
                            statusUrl = it.statusUrl,
                            progress = it.progress?.let { progress ->
                                PptExportResp.Progress(
                                    percent = progress.percent,
                                    currentStep = progress.currentStep
                                )
                            }
                        )
                    }
                }
            }
        }.onFailure {
            LogHelper.w(
                TAG,
                "queryExportStatus failed taskId=$taskId exportType=$exportType exportTaskId=$exportTaskId err=$it"
            )
        }.getOrNull()
    }

    override suspend fun cancelTask(taskId: String): Boolean {
        if (taskId.isBlank()) return false
        return runCatching {
            val response = ApiClient.service.apiService().cancelPptTask(mapOf("taskId" to taskId))
            // True only for a non-null successful response; thrown errors become false.
            response?.isSus() == true
        }.onFailure {
            LogHelper.w(TAG, "cancelTask failed taskId=$taskId err=$it")
        }.getOrDefault(false)
    }

    override suspend fun shareTask(taskId: String): PptShareResp? {
        if (taskId.isBlank()) return null
        return runCatching {
            val response = ApiClient.service.apiService().sharePptTask(mapOf("taskId" to taskId))
            if (response != null && response.isSus()) response.result as? PptShareResp else null
        }.onFailure {
            LogHelper.w(TAG, "shareTask failed taskId=$taskId err=$it")
        }.getOrNull()
    }

    override suspend fun deleteTemplate(templateId: String): Boolean {
        if (templateId.isBlank()) return false
        // Ids that are not numeric return false without a request; "42" is sent as 42L.
        val id = templateId.toLongOrNull() ?: return false
        val response = ApiClient.service.apiService().deletePptTemplate(mapOf("id" to id)) ?: return false
        val code = response.message?.code ?: response.ret
        if (response.ret != 200 && code != 200) return false
        // Success also needs the result to be a PptTemplateDeleteResult whose deleted flag is
        // true.
        return (response.result as? PptTemplateDeleteResult)?.deleted == true
    }
}
