/*
 * One slides template: identifiers, source, type, name, content, full and thumbnail image lists,
 * and new, hot and VIP flags.
 */
package unnamed

data class SlidesTemplate(
    val templateId: String,
    val id: String,
    val source: String,
    val type: String,
    val name: String,
    val content: String,
    val images: List<String>,
    val imageThumbs: List<String>,
    val isNew: Boolean,
    val isHot: Boolean,
    val isVip: Boolean
)
