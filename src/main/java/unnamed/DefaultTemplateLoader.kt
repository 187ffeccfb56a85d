/*
 * Fetches the system image PPT template used as a default. A failed request or empty result
 * returns null and changes no state. Otherwise the template is cached in
 * AiPptDefaultTemplateManager and becomes PptState.template only if no template is set yet.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.talmevan.kitcommon.log.LogHelper

class DefaultTemplateLoader(private val manager: AiPptRepository) {

    suspend fun load(): PptTemplate? {
        // 只取第一条
        val template = runCatching {
            requestWithDefaults(
                repositoryRef = manager,
                scope = "SYSTEM_IMAGE",
                type = 1,
                typeName = "SYSTEM",
                name = "IMAGE"
            )
                .data.firstOrNull()
        }.getOrNull()

        if (template != null) {
            AiPptDefaultTemplateManager.cachedTemplate = template
            LogHelper.e("AiPptDefaultTemplateManager", "defaultTemplate:${AiPptDefaultTemplateManager.cachedTemplate}")
            if (PptState.template == null) PptState.template = template
        }
        return template
    }
}
