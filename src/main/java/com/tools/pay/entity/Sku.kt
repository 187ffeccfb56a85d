/*
 * Models one purchasable item as Gson maps it from JSON, with prices, trial settings and channel
 * data. Every constructor parameter has a default, so keys missing from the JSON keep those
 * defaults, such as trialVersion 1. The coin balances sit outside the constructor, and the
 * hand-written equals and hashCode compare only constructor properties. toString turns the whole
 * object back into JSON through the shared GSON instance.
 */
package com.tools.pay.entity

import com.tools.pay.net.gson.GSON
import com.google.gson.annotations.SerializedName

data class Sku(
        @SerializedName("id") var id: String = "",
        @SerializedName("skuType") var skuType: Int = 0,
        @SerializedName("payChannel") var payChannel: Int = 0,
        @SerializedName("days") var days: Int = 0,
        @SerializedName("name") var name: String = "",
        @SerializedName("detail") var detail: String? = "",
        @SerializedName("showPrice") var showPrice: Long = 0,
        @SerializedName("price") var price: Long = 0,
        @SerializedName("subscribePrice") var subscribePrice: Long = 0,
        @SerializedName("customBusinessType") var customBusinessType: Int = 0,
        @SerializedName("trialDays") var trialDays: Int = 0,
        @SerializedName("onTrial") var onTrial: Int = 0,
        @SerializedName("trialType") var trialType: Int = 0,
        @SerializedName("introOfferDays") var introOfferDays: Int = 0,
        @SerializedName("external") var external: String? = null,
        @SerializedName("trialTimeLength") var trialTimeLength: Long = 0,
        @SerializedName("trialVersion") var trialVersion: Int = 1,
        @SerializedName("defaultSelected") var defaultSelected: Boolean = false,
        @SerializedName("thirdSkuId") var thirdSkuId: String? = null,
        @SerializedName("thirdSku") var thirdSku: Any? = null,
        @SerializedName("subChannel") var subChannel: Int? = null,
        @SerializedName("type") var type: Int = 0,
        @SerializedName("currencyCode") var currencyCode: String? = "",
        @SerializedName("level") var level: Int? = null
) {
    /**
     * 虚拟币
     */
    var coin: Long = 0

    // Like coin, this is declared in the body, so the data class copy() and componentN functions
    // leave it out, and equals and hashCode ignore it: two items differing only in coins are
    // equal.
    var bonusCoin: Long = 0


    // Compares every constructor property in declaration order and returns false at the first
    // difference. A null detail or currencyCode is not equal to the default empty string. thirdSku
    // is compared through its own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sku) return false
        if (id != other.id) return false
        if (skuType != other.skuType) return false
        if (payChannel != other.payChannel) return false
        if (days != other.days) return false
        if (name != other.name) return false
        if (detail != other.detail) return false
        if (showPrice != other.showPrice) return false

        if (price != other.price) return false
        if (subscribePrice != other.subscribePrice) return false
        if (customBusinessType != other.customBusinessType) return false
        if (trialDays != other.trialDays) return false
        if (onTrial != other.onTrial) return false
        if (trialType != other.trialType) return false
        if (introOfferDays != other.introOfferDays) return false
        if (external != other.external) return false
        if (trialTimeLength != other.trialTimeLength) return false
        if (trialVersion != other.trialVersion) return false
        if (defaultSelected != other.defaultSelected) return false
        if (thirdSkuId != other.thirdSkuId) return false
        if (thirdSku != other.thirdSku) return false
        if (subChannel != other.subChannel) return false
        if (type != other.type) return false
        if (currencyCode != other.currencyCode) return false
        // Both sides may be null here; two nulls count as equal, but null against any number does
        // not.
        if(level != other.level) return false

        return true
    }

    // Folds the same properties that equals checks with the usual multiply-by-31 step, so equal
    // items always get equal hashes. Int overflow wraps silently. Long fields go through
    // Long.hashCode, and null nullable fields add 0.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + skuType
        result = 31 * result + payChannel
        result = 31 * result + days
        result = 31 * result + name.hashCode()
        result = 31 * result + (detail?.hashCode() ?: 0)
        result = 31 * result + showPrice.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + subscribePrice.hashCode()
        result = 31 * result + customBusinessType
        result = 31 * result + trialDays
        result = 31 * result + onTrial
        result = 31 * result + trialType
        result = 31 * result + introOfferDays
        result = 31 * result + (external?.hashCode() ?: 0)
        result = 31 * result + trialTimeLength.hashCode()
        result = 31 * result + trialVersion
        result = 31 * result + (if (defaultSelected) 1 else 0)
        result = 31 * result + (thirdSkuId?.hashCode() ?: 0)
        result = 31 * result + (thirdSku?.hashCode() ?: 0)
        result = 31 * result + (subChannel?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        return result
    }

    // Any of three signals marks a trial. For example, onTrial 0 with trialType 2 gives true, but
    // onTrial 0 with trialType 3 gives false.
    fun isOnTrial(): Boolean {
        return onTrial == 1 || trialType == 1 || trialType == 2
    }

    // Gson writes body fields such as coin and bonusCoin under their field names, so the text
    // holds more than equals compares.
    override fun toString(): String {
        return GSON.toJson(this)
    }
}
