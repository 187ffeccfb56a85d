package unnamed

class RefreshListCoroutine(
    private val owner: HomePreloadViewModel,   // capture outer object
) {
    /**
     * The emitted list is ignored, and every emission reloads the history list.
     */
    suspend operator fun invoke(list: List<*>?) {
        owner.loadHistoryList() // call member function
    }
}
