package unnamed

import kotlinx.coroutines.flow.StateFlow

/** SolveActionLambda reads the solve page's state as solveDetailFlow.state: the flow the holder shows. */
val <T> FlowHolder<T>.state: StateFlow<T> get() = stateFlow
