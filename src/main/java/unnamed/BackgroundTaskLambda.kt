package unnamed

import kotlinx.coroutines.CoroutineScope

class BackgroundTaskLambda {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure of the delete request is swallowed; the caller gets no result.
        try {
            NetworkInterceptorConfig.apiService().deleteUserAccount()
        } catch (e: Exception) {
        }
    }
}
