package unnamed

/**
 * Kind of template slot in the slides template sheet: picture templates or text templates;
 * [apiType] is the type the template calls send.
 */
enum class SlotKind(val apiType: String) {
    IMAGE("IMAGE"),
    TEXT("TEXT"),
}
