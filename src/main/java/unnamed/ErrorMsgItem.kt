package unnamed

/** Data class for each error item (provider, icon and message). */
data class ErrorMsgItem(val provider: String, val icon: String, val message: String)
