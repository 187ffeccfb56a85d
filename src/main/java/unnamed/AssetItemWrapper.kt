/*
 * Wraps one UserAssetItemDTO as a ListItem2; data-class equality compares only that DTO.
 */
package unnamed

import com.solrodor.kmzs.bean.UserAssetItemDTO

/**
 * 资产项
 */
data class AssetItemWrapper(
    @JvmField val dto: UserAssetItemDTO,
) : ListItem2() {
    override fun toString(): String = "Asset(dto=$dto)"
}
