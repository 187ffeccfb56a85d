/*
 * Gets the cached default template, or loads it using the repository held in pageDecoration. Any
 * failure, including a failed cast, becomes null. The result is stored only if no template is set
 * yet, and then the current or cached template is shown.
 */
package unnamed

internal class PptTemplateLoadJob(
    private val viewModel: AiPptOutlinePreviewFragment
) {
    suspend fun run() {
        val remoteTemplate = runCatching {
            val templateParams = viewModel.pageDecoration.value as AiPptRepository
            AiPptDefaultTemplateManager.cachedTemplate
                ?: AiPptDefaultTemplateManager.loadDefaultTemplate(templateParams).await()
        }.getOrNull()

        if (remoteTemplate != null && PptState.template == null) {
            PptState.template = remoteTemplate
        }

        viewModel.showTemplate(PptState.template ?: AiPptDefaultTemplateManager.cachedTemplate)
    }
}
