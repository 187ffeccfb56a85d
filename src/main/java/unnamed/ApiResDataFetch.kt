package unnamed

import kotlinx.coroutines.CoroutineScope

// Requests the data once; the result and any failure are discarded.
val fetchApiResData: suspend CoroutineScope.() -> Unit = {
    runCatching { ApiClient.service.apiService().listClawModels() }
}
