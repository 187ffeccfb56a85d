/*
 * Loads the multi-product SKU list and reports each outcome as a state set on actionState, which
 * actionFlow exposes to observers. fetchProduct queries PaySdk, merges a non-empty result through
 * SkuDataHolder and appends it to products. It then sets LoadFinished, ProductSelected and
 * ProductsLoaded in that order. An empty result or an error sets ProductSelected and then
 * LoadFinished with error true. emitSelectedProduct may flag the first product as selected, so the
 * isCurrentSelected flags in products are state shared with findSelectedProduct.
 */
package com.base.subscribe.module.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.utils.UiHelper
import com.tools.pay.PaySdk
import unnamed.ActionFlow
import unnamed.Coroutines
import unnamed.FlowHolder
import unnamed.LoadFinished
import unnamed.Logger2
import unnamed.PayChannelConfigHolder
import unnamed.ProductSelected
import unnamed.ProductsLoaded
import unnamed.StateFlowFactory
import unnamed.StateHolderImpl

class MultProductViewModel : ViewModel() {

    val products: MutableList<ProductEntity> = arrayListOf()

    internal val actionState = StateFlowFactory.create(null)
    val actionFlow: ActionFlow = FlowHolder(actionState)

    fun fetchProduct(source: String, isRetry: Boolean) {
        UiHelper.launchRequest(viewModelScope) {
            onRequest {
                Logger2.d("MultProductViewModel", "mSource = $source")
                Logger2.d("MultProductViewModel", "多商品网络请求")
                val netList = PaySdk.querySkus(
                    page = PaySdkManager.PAGE_MULTIPLE, autoQueryThirdSku = PaySdkManager.isNeedQueryThirdSku(
                        PayChannelConfigHolder.config.supportPayChanelList
                    )
                )
                Logger2.d(
                    "MultProductViewModel",
                    "netList = $netList"
                )
                // A null or empty response becomes null, so onResult takes the same error path as
                // onError instead of merging.
                if (netList.isNullOrEmpty()) {
                    null
                } else {
                    SkuDataHolder.mergeSkuList(
                        PaySdkManager.PAGE_MULTIPLE,
                        false,
                        netList,
                        payChanelConfig = PayChannelConfigHolder.config
                    )
                }
            }
            onResult { skuList ->
                handleUI {
                    if (skuList == null) {
                        // Even without new data, a selection is still emitted from what products
                        // already holds, before the error flag is set.
                        emitSelectedProduct()
                        (actionState as StateHolderImpl).setState(LoadFinished(error = true))
                    } else {
                        products.addAll(skuList)
                        Coroutines.delay(10)
                        Logger2.d("MultProductViewModel", "onResult() skuList = ${skuList.size}")
                        (actionState as StateHolderImpl).setState(LoadFinished(error = false))

                        emitSelectedProduct()
                        Coroutines.delay(10)
                        (actionState as StateHolderImpl).setState(ProductsLoaded(products))
                    }
                }
            }
            onError {
                handleUI {
                    emitSelectedProduct()
                    (actionState as StateHolderImpl).setState(LoadFinished(error = true))
                }
            }
        }
    }

    // Prefers the last selected product with a billing interval; if nothing is selected, selects the first product.
    internal fun emitSelectedProduct() {
        val product = if (products.isNotEmpty()) products.filter {
            it.isCurrentSelected
        }.run {
            if (isNotEmpty()) {
                // Example: if selected entries A (interval 0) and B (interval 12) are present, B
                // is picked; if no selected entry has a positive interval, A is picked. A null
                // external counts as interval 0.
                lastOrNull { it.external?.interval ?: 0 > 0 } ?: first()
            } else {
                // No entry is flagged, so the first product is flagged here; this changes
                // products, and findSelectedProduct then returns it.
                products[0].also { it.isCurrentSelected = true }
            }
        } else null

        // An empty products list still sets a state, ProductSelected(null), rather than skipping
        // the emission.
        product?.run {
            (actionState as StateHolderImpl).setState(ProductSelected(this))
        } ?: (actionState as StateHolderImpl).setState(ProductSelected(null))
    }

    fun findSelectedProduct(): ProductEntity? {
        return products.find { it.isCurrentSelected }
    }
}
