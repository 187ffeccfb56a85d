/*
 * Calls detectLanguage with a null argument and returns its Result unchanged.
 */
package unnamed

suspend fun TtsManager.detectLanguageResult(): Result<String> {
    val x = detectLanguage(null)
    return x
}
