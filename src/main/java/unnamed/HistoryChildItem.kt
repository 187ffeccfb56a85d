/*
 * Wraps one history round with its session id as an AllInOneState.
 */
package unnamed

data class HistoryChildItem(val round: HistoryUiRound, val sessionId: String) : AllInOneState()
