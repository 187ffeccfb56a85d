package unnamed

/**
 * 商品加载结束，error 为 true 表示加载失败
 */
data class LoadFinished(val error: Boolean) : TimedProductAction()
