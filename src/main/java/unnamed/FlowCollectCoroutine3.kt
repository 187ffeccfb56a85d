/*
 * Handles one product status from the page's store: a scan success sets the product and loads
 * collect status, and anything else shows the empty view.
 */
package unnamed

suspend fun flowCollectCoroutine3(page: SolveResultPage) {
    ProductStatusFlow(page.productStore().status, 0)
        .asSingleEvent()
        .collect { status ->
            if (status is ProductState.ScanSuccess) {
                page.setProduct(status.isSub == 1)
                page.loadCollectStatus()
                return@collect
            }
            page.noData.value = true
            page.emptyText.value = status.emptyText()
            page.emptyIcon.call()
        }
}
