package unnamed

import kotlinx.coroutines.CoroutineScope

class BackgroundTaskLambda {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure of the delete request is passed on to the caller.
        NetworkInterceptorConfig.apiService().deleteUserAccount()
    }
}
