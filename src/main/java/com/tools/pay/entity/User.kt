package com.tools.pay.entity

import java.text.SimpleDateFormat

import unnamed.FieldKey

data class User(
    @field:FieldKey("id")
    var id: String = "",
    @field:FieldKey("bizId")
    var bizId: String = "",
    @field:FieldKey("name")
    var name: String = "",
    @field:FieldKey("nickName")
    var nickName: String? = "",
    @field:FieldKey("avatar")
    var avatar: String? = "",
    @field:FieldKey("isVip")
    private var vip: Int = 0,
    @field:FieldKey("isOld")
    private var isOld: Int = 0,
    @field:FieldKey("isForeverVip")
    private var foreverVip: Int = 0,
    @field:FieldKey("vipExpireTime")
    var vipExpireTimeTimestamp: Long = 0,
    @field:FieldKey("openId")
    var openId: String? = null,
    @field:FieldKey("paymentThirdPlatformUserId")
    var paymentThirdPlatformUserId: String? = null,
    @field:FieldKey("phoneNum")
    var phoneNum: String? = null,
    @field:FieldKey("createTime")
    var createTime: String? = null,

    @field:FieldKey("businessUserId")
    var businessUserId: String? = null,
    @field:FieldKey("level")
    var level: Int? = null,
) {
    /**
     * It has no FieldKey, so this flag is set locally and not read from the mapped fields.
     */
    @Transient
    private var _isNewUser: Boolean = false

    var isNewUser: Boolean
        get() = _isNewUser
        set(value) {
            _isNewUser = value
        }

    /**
     * Only the value 1 counts as true; 0 and any other number give false.
     */
    val isVip: Boolean
        get() = vip == 1

    val isForeverVip: Boolean
        get() = foreverVip == 1

    /**
     * vipExpireTimeTimestamp is read as epoch milliseconds, so the default 0 gives the epoch day.
     */
    val expireTime: String
        get() = format.format(vipExpireTimeTimestamp)

    companion object {
        private val format = SimpleDateFormat("yyyy/MM/dd")
    }
}
