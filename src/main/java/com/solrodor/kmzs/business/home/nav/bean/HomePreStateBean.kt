/*
 * Holds the home list items, whether they came from a load-more, and a network-error flag.
 */
package com.solrodor.kmzs.business.home.nav.bean

import androidx.annotation.Keep

import com.solrodor.kmzs.bean.HomePreObj

@Keep
class HomePreStateBean(
    val homeItems: MutableList<HomePreObj> = mutableListOf(),
    val isLoadMore: Boolean,
    val mIsNetErr: Boolean = false,
)
