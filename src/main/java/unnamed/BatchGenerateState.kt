package unnamed

/** Outcome of ordering a batch of commerce or store-visit videos: BatchSuccess or [ApiResultFailure]. */
sealed class BatchGenerateState

/** The order was refused: [code] (the first positive of message code and ret, else 1000) and [msg]. */
data class ApiResultFailure(val code: Int, val msg: String) : BatchGenerateState()
