package unnamed

/**
 * The cast throws ClassCastException if the payload value is not a FlowState.
 */
suspend fun collector(viewBindingPage: ViewBindingPage) {
    (viewBindingPage.payload.value as FlowState).state.flow.collect(FlowDispatcher(14, viewBindingPage))
}
