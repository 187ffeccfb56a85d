package unnamed

/** A one-off event of the talent pages (CarryTalentViewModel.eventChannel): a text to toast. */
data class ToastMessage(val text: String)
