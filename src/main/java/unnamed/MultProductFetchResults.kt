package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductViewModel

/**
 * Ends a successful multi-product load on the main thread: the list is added, then LoadFinished,
 * ProductSelected and ProductsLoaded are set one after another, 10 ms apart.
 */
suspend fun fetchSkuListCompleted(list: List<*>, viewModel: MultProductViewModel) {
    viewModel.products.addAll(list.filterIsInstance<ProductEntity>())
    Coroutines.delay(10)
    Logger2.d("MultProductViewModel", "onResult() skuList = ${list.size}")
    (viewModel.actionState as StateHolderImpl).setState(LoadFinished(error = false))
    viewModel.emitSelectedProduct()
    Coroutines.delay(10)
    (viewModel.actionState as StateHolderImpl).setState(ProductsLoaded(viewModel.products))
}

/** Ends a failed load: the selection (null when empty) is set, then LoadFinished with error. */
fun fetchProductErrorCompleted(viewModel: MultProductViewModel) {
    viewModel.emitSelectedProduct()
    (viewModel.actionState as StateHolderImpl).setState(LoadFinished(error = true))
}
