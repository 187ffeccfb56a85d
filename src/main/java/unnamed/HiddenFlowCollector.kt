package unnamed

/**
 * The cast throws ClassCastException if the page's extra value is not a FlowState.
 */
suspend fun HiddenFlowCollector(viewBindingPage: ViewBindingPage) {
    // The page's extra holds the lazily created preview store (variant 0).
    ((viewBindingPage.extra as Lazy<*>).value as FlowState).state.flow.collect(FlowDispatcher(14, viewBindingPage))
}
