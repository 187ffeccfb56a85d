package unnamed

/**
 * Immutable bundle of models, columns keyed by string, and the business code.
 */
data class HistoryRender(
    val models: List<UserCarrotModel>,
    val columns: Map<String, TransferOrderInfo>,
    val businessCode: String
)
