package unnamed

/** What the user picked in DeletePopupWindow. */
enum class DeletePopupAction {
    DELETE,
    BATCH,
    EDIT,
}
