package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.bean.PptTemplateParentBean
import com.solrodor.kmzs.bean.PptTemplateSaveRequest
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptExportResp
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDetailResp
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import com.solrodor.kmzs.business.aippt.bean.PptShareResp
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp

/** The AI PPT requests: templates and filters, outlines, render tasks, exports and shares. */
interface AiPptRepository {
    suspend fun fetchTemplates(
        category: String?,
        limit: Int?,
        offset: Int?,
        source: String?,
        type: String?,
        style: String?,
        color: String?,
        filterStyle: String?,
        filterColor: String?
    ): PptTemplateParentBean?

    /** Options of one filter ("style" or "color"). */
    suspend fun fetchTemplateCategories(taskId: String): List<PptTemplateFilterOption>

    /** The first system picture template, the one a new PPT starts with. */
    suspend fun fetchDefaultTemplate(): PptTemplate?

    /** One page (from 1) of the system picture library, filtered by style and colour ("" = all). */
    suspend fun fetchLibrary(page: Int, style: String, color: String): Result<PptTemplateParentBean>

    /** The user's own templates of a type ("IMAGE" or "TEXT"). */
    suspend fun fetchMyTemplates(type: String): Result<List<PptTemplate>>

    /** See [fetchTemplateCategories]; a failure stays in the result. */
    suspend fun fetchFilterOptions(filterCode: String): Result<List<PptTemplateFilterOption>>

    suspend fun saveTemplate(request: PptTemplateSaveRequest): Any?

    suspend fun fetchOutline(projectId: String, taskId: String): PptOutline?

    suspend fun fetchOutlineDetail(projectId: String, taskId: String): PptOutlineDetailResp?

    suspend fun saveOutline(projectId: String, taskId: String, pages: List<PptOutlinePage>): PptOutline?

    fun createPptTask(taskId: String?, outlineId: String, templateId: String, params: PptCreateParams): PptCreateRequest

    suspend fun fetchTaskStatus(taskId: String): PptTaskStatusResp?

    suspend fun fetchTaskDetail(taskId: String): PptTaskDetail?

    suspend fun retryFailedPages(taskId: String): RetryStatus

    suspend fun exportPpt(taskId: String, exportType: String): PptExportResp?

    suspend fun queryExportStatus(taskId: String, exportType: String, exportTaskId: String): PptExportResp?

    suspend fun cancelTask(taskId: String): Boolean

    suspend fun shareTask(taskId: String): PptShareResp?

    suspend fun deleteTemplate(templateId: String): Boolean
}
