/*
 * Copies a task status response onto a stored task entity when invoked with it. Blank text and
 * non-positive numbers leave the entity's earlier values. State, error code and refund flag are
 * always overwritten, and state 1 also writes the finished results.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

internal class PptTaskEntityUpdater(val resp: PptTaskStatusResp,val state: Int,coordinator: AiPptTaskCoordinator) : (PptTaskEntity)-> Unit{
  override fun invoke(entity: PptTaskEntity): Unit {
    if (resp.taskId.isNotBlank()) entity.taskId = resp.taskId
    entity.state = state
    entity.errCode = resp.errorCode
    // The refund flag is stored as an int: true becomes 1 and false becomes 0.
    entity.refunded = if (resp.refunded) 1 else 0
    if (resp.title.isNotBlank()) entity.title = resp.title
    if (resp.coverImageUrl.isNotBlank()) entity.coverUrl = resp.coverImageUrl
    if (resp.generatedPages > 0) entity.generatedPages = resp.generatedPages
    if (resp.totalPages > 0) entity.totalPages = resp.totalPages
    if (resp.pointCost > 0L) entity.pointCost = resp.pointCost

    //页面数据序列化为 JSON，失败时保留原值
    val pages = resp.pages ?: emptyList()
    // A null or empty page list keeps the stored JSON.
    if (pages.isNotEmpty()) {
      val json = kotlin.runCatching { AiPptTaskCoordinator.gson.toJson(pages) }
      entity.pagesJson = if (json.isFailure) entity.pagesJson else json.getOrNull()
    }

    //状态 1：生成完成，更新进度、导出链接与文件信息
    if (state == 1) {
      entity.progress = 100
      // These three links are overwritten even when missing, and then become empty strings.
      entity.pptUrl = resp.exports?.pptx?.downloadUrl ?: ""
      entity.pdfUrl = resp.exports?.pdf?.downloadUrl ?: ""
      entity.longImageUrl = resp.exports?.longImage?.downloadUrl ?: ""
      if (resp.totalPages > 0) entity.pageCount = resp.totalPages
      if (resp.fileSize > 0L) entity.fileSize = resp.fileSize
      if (resp.genTime > 0L) entity.genTime = resp.genTime
    }
  }
}
