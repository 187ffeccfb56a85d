/*
 * Replaces vm.pendingModels with the fetched feedback list only on code 200 with a non-empty
 * result, and a failed call or empty list leaves it unchanged.
 */
package unnamed

class LoadApiListAction(val vm: ChatHomeViewModel) {
    suspend fun loadApiList() {
        val result = runCatching {
            NetworkInterceptorConfig.instance.apiService().listChatFeedback()
        }.getOrNull()
        if (result != null && result.message.code == 200 && !result.result.isNullOrEmpty()) {
            vm.pendingModels.clear()
            vm.pendingModels.addAll(result.result)
        }
    }
}
