package unnamed

/**
 * A screen that hosts the history list and holds the keyword its search box filters by.
 */
interface SearchKeywordProvider {
    fun getSearchKeyword(): String
}
