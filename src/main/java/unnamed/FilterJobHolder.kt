package unnamed

object FilterJobHolder {

    @Volatile
    var styleJob: PL? = null

    @Volatile
    var colorJob: PL? = null

    @Volatile
    var styleFilters: List<Any?> = emptyList()

    @Volatile
    var colorFilters: List<Any?> = emptyList()

    val lock = Any()

    val scope = cI.a(sd1.a() + AppDispatchers.b)

    /**
     * Lock-free fast path when filters are already cached; an unknown code always yields an empty
     * list and falls through.
     */
    fun getFilterJob(filterCode: String, repository: RepositoryRef): PL {
        when (filterCode) {
            "style" -> styleFilters
            "color" -> colorFilters
            else -> emptyList()
        }.takeIf { it.isNotEmpty() }?.let { return oG(null).apply { h0(it) } }
        return synchronized(lock) {
            // Checked again under the lock, since another thread may have filled the list after
            // the first check.
            when (filterCode) {
                "style" -> styleFilters
                "color" -> colorFilters
                else -> emptyList()
            }.takeIf { it.isNotEmpty() }?.let { return oG(null).apply { h0(it) } }

            val existing = when (filterCode) {
                "style" -> styleJob
                "color" -> colorJob
                else -> null
            }
            // Reuse a load that is still running
            existing?.takeIf { it.isActive }?.let { return it }

            // Job is stored before the lock is released, so concurrent callers reuse it; unknown
            // codes are never stored and start a new load each call.
            A21.j(scope, FilterOptionLoader(filterCode, repository, null)).also { job ->
                when (filterCode) {
                    "style" -> styleJob = job
                    "color" -> colorJob = job
                }
                job.y(ActionLambda6(9, filterCode, job))
            }
        }
    }

}
