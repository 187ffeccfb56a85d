/*
 * Holds one selectable model's id and title, plus display fields that default to empty. Its
 * toString prints every field under the name Option.
 */
package unnamed

data class ModelOption(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val modelCode: String = "",       // 模型编码
    val iconUrl: String = "",         // 模型图标
    val ratio: String = ""
) {
    override fun toString(): String =
        "Option(id=$id, title=$title, subtitle=$subtitle, modelCode=$modelCode, iconUrl=$iconUrl, ratio=$ratio)"
}
