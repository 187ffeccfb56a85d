/*
 * Holds the options for a slides request and flattens them into a map for the request body. A
 * blank string or an empty list is left out of the map, so a default value means the field is not
 * sent.
 */
package unnamed

/**
 * 构建请求参数：只放入非空白的字段和非空的列表；已指定 templateId 时不传 templateStyle。
 */
data class SlidesSendOptions(
    val content: String = "",
    val sessionId: String = "",
    val language: String = "",
    val pageNums: String = "",
    val templateId: String = "",
    val templateStyle: String = "",
    val outlineId: String = "",
    val pptId: String = "",
    val pageIds: List<String> = emptyList(),
    val images: List<String> = emptyList(),
    val files: List<SlidesAttachment> = emptyList(),
    val localFiles: List<SlidesAttachment> = emptyList(),
    val sourceSessionId: String = "",
    val sourceItems: List<SlidesSourceItem> = emptyList(),
    val thinkEnable: Boolean? = null,
    val webSearchEnable: Boolean? = null
) {
    /**
     * LinkedHashMap iterates keys in the order they are added below, so the body's field order is
     * stable.
     */
    fun toRequestMap(): LinkedHashMap<String, Any> = linkedMapOf<String, Any>().also { body ->
        if (language.isNotBlank()) body["language"] = language
        if (pageNums.isNotBlank()) body["pageNums"] = pageNums
        if (templateId.isNotBlank()) body["templateId"] = templateId
        // A chosen template wins: with templateId "t1" and templateStyle "dark", only templateId
        // is sent; with templateId blank, the style goes in.
        if (templateStyle.isNotBlank() && templateId.isBlank()) body["templateStyle"] = templateStyle
        if (outlineId.isNotBlank()) body["outlineId"] = outlineId
        if (pptId.isNotBlank()) body["pptId"] = pptId
        if (pageIds.isNotEmpty()) body["pageIds"] = pageIds
        if (sourceSessionId.isNotBlank()) body["sourceSessionId"] = sourceSessionId
        if (sourceItems.isNotEmpty()) {
            // Each source item becomes its own map with requestId, seq and kind always present,
            // and model added only when it is not blank.
            body["sourceItems"] = sourceItems.map { item ->
                mutableMapOf<String, Any>(
                    "requestId" to item.requestId,
                    "seq" to item.seq,
                    "kind" to item.kind
                ).also { sourceItem ->
                    if (item.model.isNotBlank()) sourceItem["model"] = item.model
                }
            }
        }
    }
}
