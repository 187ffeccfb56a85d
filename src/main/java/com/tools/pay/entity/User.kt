/*
 * Maps an account record from JSON with Gson. The VIP and forever-VIP flags arrive as integers and
 * are exposed as Booleans, and the expiry timestamp is rendered as a date string. A new-user flag
 * is kept only in memory and set by callers.
 */
package com.tools.pay.entity

import java.text.SimpleDateFormat

import com.google.gson.annotations.SerializedName

data class User(
    @field:SerializedName("id")
    var id: String = "",
    @field:SerializedName("bizId")
    var bizId: String = "",
    @field:SerializedName("name")
    var name: String = "",
    @field:SerializedName("nickName")
    var nickName: String? = "",
    @field:SerializedName("avatar")
    var avatar: String? = "",
    @field:SerializedName("isVip")
    private var vip: Int = 0,
    @field:SerializedName("isOld")
    private var isOld: Int = 0,
    @field:SerializedName("isForeverVip")
    private var foreverVip: Int = 0,
    @field:SerializedName("vipExpireTime")
    var vipExpireTimeTimestamp: Long = 0,
    @field:SerializedName("openId")
    var openId: String? = null,
    @field:SerializedName("paymentThirdPlatformUserId")
    var paymentThirdPlatformUserId: String? = null,
    @field:SerializedName("phoneNum")
    var phoneNum: String? = null,
    @field:SerializedName("createTime")
    var createTime: String? = null,

    @field:SerializedName("businessUserId")
    var businessUserId: String? = null,
    @field:SerializedName("level")
    var level: Int? = null,
) {
    /**
     * Marked transient, so Gson skips this field: isNewUser is never filled from JSON and always
     * starts false.
     */
    @Transient
    private var _isNewUser: Boolean = false

    var isNewUser: Boolean
        get() = _isNewUser
        set(value) {
            _isNewUser = value
        }

    /**
     * Only the value 1 counts as VIP, so 0, 2 or any other number reads as false.
     */
    val isVip: Boolean
        get() = vip == 1

    val isForeverVip: Boolean
        get() = foreverVip == 1

    /**
     * The Long is read as epoch milliseconds and printed as yyyy/MM/dd in the default time zone,
     * so 0 gives the epoch's calendar day.
     */
    val expireTime: String
        get() = format.format(vipExpireTimeTimestamp)

    companion object {
        // Created once in the companion object and shared by every User instance.
        private val format = SimpleDateFormat("yyyy/MM/dd")
    }
}
