/*
 * Carries a chat prompt string as one kind of generation input.
 */
package unnamed

data class ChatIntentAction(val prompt: String) : GenerationInput()
