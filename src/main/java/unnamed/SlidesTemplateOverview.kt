package unnamed

/**
 * 模板概览
 */
data class SlidesTemplateOverview(
    val userImage: List<TemplateSetting>,
    val userText: List<TemplateSetting>,
    val systemImage: List<TemplateSetting>,
    val systemText: List<TemplateSetting>
)
