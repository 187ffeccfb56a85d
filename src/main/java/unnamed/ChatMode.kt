package unnamed

/**
 * Quota layout the claw screens show. NORMAL follows the real quota; the others are previews that
 * the debug panel asks for through the "extra_quota_preview" extra (the enum name).
 */
enum class ChatMode {
    NORMAL,
    SUFFICIENT,
    LOW,
    LOW_NO_POINTS,
    EXHAUSTED_WITH_POINTS,
    EXHAUSTED_NO_POINTS,
    LOAD_FAILED;

    companion object {
        /** The preview named by the extra; a null or unknown name is NORMAL. */
        fun getQuotaMode(extra: String?): ChatMode = entries.firstOrNull { it.name == extra } ?: NORMAL

        fun fromExtra(extra: String?): ChatMode = getQuotaMode(extra)
    }
}

/** The workbench calls the quota layout its points status. */
typealias PointsStatus = ChatMode

/** The debug panel's name for the quota layout. */
typealias LayoutMode = ChatMode

typealias QuotaMode = ChatMode
