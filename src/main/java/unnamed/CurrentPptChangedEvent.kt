/*
 * Action carrying the ppt id and entry of the current ppt.
 */
package unnamed

data class CurrentPptChanged(
    val pptId: String,
    val entry: String
) : ActionSink()
