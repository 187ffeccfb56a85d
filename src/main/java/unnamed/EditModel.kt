package unnamed

/**
 * Mode of a history list: plain browsing, or batch edit where rows carry check boxes for deleting.
 */
enum class EditModel {
    MODEL_NORMAL,
    MODEL_BATCH_EDIT
}
