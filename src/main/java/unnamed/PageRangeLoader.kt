package unnamed

/**
 * 更新指定范围的条目状态后重新请求该范围。
 *
 * @param startPageIndex 起始页索引
 * @param endPageIndex 结束页索引
 */
private suspend fun SolveDetailViewModel.loadPageRange(startPageIndex: Int, endPageIndex: Int) {
        updateItemStatus(startPageIndex, endPageIndex)
        // Passes an empty list and null, so only the range varies.
        submitVoteFeedback(startPageIndex, endPageIndex, emptyList(), null)
}

/** SolveActionLambda's vote job: problem [number] shows [vote] at once, then the vote goes out. */
@Suppress("FunctionName")
fun PageRangeLoader(viewModel: SolveDetailViewModel, number: Int, vote: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    viewModel.loadPageRange(number, vote)
}
