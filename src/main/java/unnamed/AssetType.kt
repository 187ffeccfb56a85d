package unnamed

/**
 * Kind of user asset a list shows; [value] is the "type" the asset list request sends (ALL sends
 * none).
 */
enum class AssetType(val value: String) {
    ALL("all"),
    IMAGE("image"),
    VIDEO("video"),
    CARRY_VIDEO("carry_video"),
    STORE_VISIT("store_visit"),
    AI_IMAGE("ai_image"),
    AI_VIDEO("ai_video"),
    COMMERCE_VIDEO("commerce_video"),
    FAVORITE("favorite")
}
