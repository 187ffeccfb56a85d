/*
 * Immutable screen state for a saved text, its edit draft, and load, save and clear progress.
 */
package unnamed

data class ClawMemoryUiState(
    val savedContent: String = "",
    val isEditing: Boolean = false,
    val draft: String = "",
    val loadState: LoadState = LoadState.IDLE,
    val isSaving: Boolean = false,
    val isClearing: Boolean = false,
    val showClearProgress: Boolean = false,
    val skipRemoteFetch: Boolean = false
) {
    /**
     * True while saving, clearing or loading; other load states alone don't count.
     */
    fun isBusy(): Boolean = isSaving || isClearing || loadState == LoadState.LOADING
}
