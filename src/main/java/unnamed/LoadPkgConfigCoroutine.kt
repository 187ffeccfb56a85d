/*
 * Queries the package config, stores it in SubscribeFragment.pkgConfig, and then applies it on the
 * main dispatcher through PkgConfigUpdateCoroutine.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.PaySdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPkgConfigCoroutine : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val pkgConfig = PaySdk.queryPkgConfig()
    SubscribeFragment.pkgConfig = pkgConfig
    withContext(Dispatchers.Main) { PkgConfigUpdateCoroutine(pkgConfig)() }
  }
}
