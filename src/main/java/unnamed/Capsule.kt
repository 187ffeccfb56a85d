package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Opening a home feature's page (the "capsule" a shortcut or card points at) under the names the
 * home chat uses: Capsule is HomeFeatureNavigator, and open hands the feature on with the shortcut
 * tab and position it was tapped at.
 */
typealias Capsule = HomeFeatureNavigator

fun HomeFeatureNavigator.open(
    isFirst: Boolean,
    isClick: Boolean,
    bean: HomePreChildObj,
    tab: String? = null,
    pos: Int? = null
) = dispatchFeature(isFirst, isClick, bean, sourceTag = tab, position = pos)
