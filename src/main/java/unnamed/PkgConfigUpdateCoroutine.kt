/*
 * Publishes the given PkgConfig, which may be null, to SubscribeFragment's shared configLiveData;
 * as a LiveData setValue, this must run on the main thread.
 */
package unnamed

import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.tools.pay.entity.PkgConfig

class PkgConfigUpdateCoroutine(val config: PkgConfig?) {
    suspend operator fun invoke() {
        SubscribeFragment.configLiveData.setValue(config)
    }
}
