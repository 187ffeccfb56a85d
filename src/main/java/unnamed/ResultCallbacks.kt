package unnamed

/**
 * Pairs a source label with a success callback taking the media list and an error callback.
 */
class ResultCallbacks(
    val source: String,
    val onSuccess: (List<AVerteMedia>) -> Unit,
    val onError: () -> Unit
)
