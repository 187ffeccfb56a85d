package unnamed

class ItemsSubmitLambda(private val query:ImageMediaQuery,private val list:ArrayList<Media>) : suspend (LaunchScope) -> Unit? {
    override suspend fun invoke(scope: LaunchScope): Unit? {
        // Returns null and adds nothing when the query has no appender.
        return query.appender?.addMedias(list)
    }
}
