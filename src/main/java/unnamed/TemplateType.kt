package unnamed

/**
 * Tab of the AI PPT template dialog: picture templates or text (prompt) templates; [apiType] is
 * the type the template list and save calls send.
 */
enum class TemplateType(val apiType: String) {
    IMAGE("IMAGE"),
    TEXT("TEXT"),
}
