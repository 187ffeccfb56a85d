package unnamed

/**
 * 把 flowHolder 中的流交给 ProgressCollector 收集。
 */
suspend fun SolveResultPage.collectFlow() = CoroutineLauncher.asFlow(FlowSource(flowHolder.flow, 1)).collect(ProgressCollector(this, 1))
