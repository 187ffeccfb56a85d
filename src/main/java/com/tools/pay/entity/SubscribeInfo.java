package com.tools.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One subscription of the user as the pay backend reports it: channel, renewal state and the
 * agreement to cancel it by.
 */
public class SubscribeInfo {
    @SerializedName("payChannel")
    public int payChannel;

    /** 1 while the subscription renews automatically. */
    @SerializedName("renewalStatus")
    public int renewalStatus;

    @SerializedName("agreementId")
    public long agreementId;

    @SerializedName("skuId")
    public String skuId;

    @SerializedName("skuName")
    public String skuName;

    @SerializedName("price")
    public long price;

    /** Next renewal time in ms, absent when it does not renew. */
    @SerializedName("nextTime")
    public Long nextTime;

    public boolean isRenewal() {
        return renewalStatus == 1;
    }
}
