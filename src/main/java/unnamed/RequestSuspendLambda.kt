package unnamed

/**
 * runCatching throws away both the response and any failure of this request.
 */
internal val requestClawAgent: suspend ZH.() -> Unit = {
	runCatching {
		ApiClient.instance.apiService().getClawAgent()
	}
}
