package unnamed

/**
 * The commerce video channels: product videos, replicas of a hot video and store visits. The enum
 * name is also the record's creationType.
 */
enum class CarryChannel {
    ORIGINAL_COMMERCE,
    HOT_REPLICA,
    STORE_VISIT;

    object helper {
        /** The channel of a record's creationType; unknown or missing types are product videos. */
        @JvmStatic
        fun parseSourceType(creationType: String?): CarryChannel =
            entries.firstOrNull { it.name.equals(creationType?.trim(), ignoreCase = true) } ?: ORIGINAL_COMMERCE
    }
}
