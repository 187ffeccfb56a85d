/*
 * Suspend function object that ignores its argument and awaits LanguageLoader.loadLanguages().
 */
package unnamed

internal class SuspendTaskLambda :
    suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        LanguageLoader.loadLanguages()
    }
}
