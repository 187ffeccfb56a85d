package unnamed

import com.talmevan.kitcommon.log.LogHelper

// Fetches the outline details and emits the outline, or an error event when none with pages came back.
class OutlineDetailFetcher(
    val model: PptModelContract,
    val projectId: String,
    val extra: String,
) {

    suspend operator fun invoke() {
        val outlineResult = runCatching { AiPptRemoteRepository.fetchOutline(projectId, extra) }
            .onFailure { error -> LogHelper.w("AiPptModel", "mvi fetchOutlineDetail failed: $error") }
        // A failed fetch and an outline without pages both end in the error event.
        val outline = outlineResult.getOrNull()?.takeIf { it.pages.isNotEmpty() }
        if (outline != null) {
            // Keeps the returned projectId unless it is blank, then uses the requested one.
            val normalizedOutline = outline.copy(projectId = outline.projectId.ifBlank { projectId })
            model.emitEvent(OutlineGenerated(normalizedOutline))
        } else {
            model.emitEvent(OutlineError(-1, "大纲详情拉取失败"))
        }
    }
}
