/*
 * Bundles contents, load state and a saving flag into one immutable value.
 */
package unnamed

data class ClawPersonalUiState(
    val contents: PersonalContents,
    val loadState: LoadState7,
    val isSaving: Boolean
)
