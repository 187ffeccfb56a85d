package unnamed

suspend fun flowCollectCoroutine3(viewModel: SolveResultPage) {
    ProductStatusFlow(viewModel.productStore().status, 0)
        .asSingleEvent()
        .collect { status ->
            if (status is ProductState.ScanSuccess) {
                // Only an isSub of exactly 1 is passed as true.
                viewModel.setProduct(status.isSub == 1)
                viewModel.loadCollectStatus()
                return@collect
            }
            // Every other status shows the empty view with that status's own text.
            viewModel.noData.value = true
            viewModel.emptyText.value = status.emptyText()
            viewModel.emptyIcon.call()
        }
}
