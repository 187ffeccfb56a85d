/*
 * Describes a plan level change mapped by Gson. The changeType field carries one of the three
 * constants below, next to the credit that can be allocated, a sign identifier and the server's
 * order id.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/**
 * 等级变更信息
 */
class VipChangeData {

    /**
     * The strings changeType is expected to hold; isUpgrade tests only for UPGRADE.
     */
    companion object {
        /**
         * 升级
         */
        const val UPGRADE = "UPGRADE"

        /**
         * 同等级同周期降级
         */
        const val DOWNGRADE_SAME_PERIOD = "DOWNGRADE_SAME_PERIOD"

        /**
         * 同等级跨周期降级
         */
        const val DOWNGRADE_CHANGE_PERIOD = "DOWNGRADE_CHANGE_PERIOD"
    }

    /**
     * 变更类型：UPGRADE升级 DOWNGRADE_SAME_PERIOD 同等级同周期降级 DOWNGRADE_CHANGE_PERIOD 同等级跨周期降级
     */
    @SerializedName("changeType")
    var changeType: String? = null

    /**
     * 可分配积分
     */
    @SerializedName("credit")
    var credit: Long = 0

    /**
     * 唯一标识
     */
    @SerializedName("sign")
    var sign: String? = null

    /**
     * 服务端返回唯一订单id
     */
    @SerializedName("changeOrderId")
    var changeOrderId: String? = ""

    /**
     * Uses string equality, so a null changeType or either downgrade type gives false.
     */
    val isUpgrade: Boolean
        get() = changeType == UPGRADE
}
