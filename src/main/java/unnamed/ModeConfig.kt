package unnamed

/**
 * The texts and switches of the carry-video wizard for one script source (commerce, store visit,
 * hot replica): string resource ids of the steps and inputs, and which inputs are shown.
 */
data class ModeConfig(
    /** Label of the first (product / store / reference) step. */
    val stepTitleRes: Int,
    /** True when the source has a video type to choose (not for hot replica). */
    val supportsType: Boolean,
    /** Title of the video type card, also the label of the script step. */
    val typeTitle: Int,
    /** True when the source is a reference video link (hot replica). */
    val supportsReferenceVideo: Boolean,
    val imageTitleRes: Int,
    val uploadAddHint: Int,
    val sellingPointHintRes: Int,
    val showPrompt: Boolean,
    val pageTitleRes: Int,
)
