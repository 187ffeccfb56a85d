package unnamed

/**
 * 修订事件。
 *
 * @property pptId PPT ID
 * @property content 修订内容
 * @property pageIds 页面 ID 列表
 * @property templateId PPT 模板 ID
 * @property origin 事件来源
 * @property trigger 触发方式
 */
data class ReviseDocEvent(
    val pptId: String,
    val content: String,
    val pageIds: List<String>,
    val templateId: String = "",
    val trigger: String = "detail_page_command",
) : PageReference() {
    /**
     * Declared in the body, so origin is always DOC_PAGE and left out of equals, hashCode and
     * copy.
     */
    val origin = ChatSheetType.DOC_PAGE

    override fun toString(): String =
        "ReviseDoc(pptId=$pptId, content=$content, pageIds=$pageIds, templateId=$templateId, origin=$origin, trigger=$trigger)"
}
