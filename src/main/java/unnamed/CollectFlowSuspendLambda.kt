package unnamed

/**
 * Suspends for as long as the state keeps being collected, passing each value to StateCollector.
 */
internal fun collectStateTask(host: StateHost): suspend ZH.() -> Unit = {
	host.viewModel().state.collect(StateCollector(host, 1))
}
