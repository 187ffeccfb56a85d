/*
 * Suspends while LanguageLoader.loadLanguages() runs, and returns nothing itself.
 */
package unnamed

class LoadListLambda {

    suspend operator fun invoke() {
        LanguageLoader.langList
        LanguageLoader.loadLanguages()
    }
}
