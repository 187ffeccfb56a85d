package unnamed

// Collects home navigation events forever; the shared flow never completes.
suspend fun collectHomeNavRequests(owner: HomePreFragment): Nothing =
    HomeNavEvents.requests.collect(DispatchLambda3(owner, 0))
