package unnamed

import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment

/**
 * App switches read from the package config's ext JSON (the config the pay SDK loads at start,
 * kept in [SubscribeFragment.pkgConfig]). A missing config or ext, or an unreadable one, turns a
 * switch off.
 */
object AppConfigManager {
    private fun externalInfo(): PkgConfigExternalInfo? {
        val ext = SubscribeFragment.pkgConfig?.ext?.takeIf { it.isNotBlank() } ?: return null
        return ApiUtils.fromJsonClass(PkgConfigExternalInfo::class.java, ext)
    }

    /** Whether the new-user reward is offered through the welfare popup. */
    fun isOpenWelfare(): Boolean = externalInfo()?.openWelfare == true
}
