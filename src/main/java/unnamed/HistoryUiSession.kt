/*
 * Holds one history session for the list UI: the vals describe the session record, while the vars
 * hold UI state such as expansion, selection, the rounds and their load state.
 */
package unnamed

data class HistoryUiSession(
    val sessionId: String,
    val title: String,
    val isAiPpt: Boolean,
    val businessCode: String,
    val currentRound: Int,
    val updateTime: Long,
    val modelIcons: List<HistoryModelIcon>,
    var diffTime: Long = 0L,
    var isExpand: Boolean = false,
    var isSelected: Boolean = false,
    var isChecked: Boolean = false,
    var rounds: MutableList<HistoryUiRound> = mutableListOf(),
    var roundsLoadState: LoadState4 = LoadState4.IDLE
)
