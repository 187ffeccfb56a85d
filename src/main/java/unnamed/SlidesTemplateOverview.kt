package unnamed

/**
 * 模板概览
 */
data class SlidesTemplateOverview(
    val userImage: List<SlidesTemplate>,
    val userText: List<SlidesTemplate>,
    val systemImage: List<SlidesTemplate>,
    val systemText: List<SlidesTemplate>
)
