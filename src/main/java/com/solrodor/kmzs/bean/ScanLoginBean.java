/*
 * Holds the state of a scan-to-login ticket. Each @SerializedName equals its field name, so the
 * JSON keys stay fixed even if a field is renamed.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class ScanLoginBean {
    @SerializedName("device")
    public String device;
    @SerializedName("expireAt")
    public long expireAt;
    @SerializedName("loginTime")
    public long loginTime;
    @SerializedName("status")
    public String status;
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("webHint")
    public String webHint;
    @SerializedName("webOs")
    public String webOs;
}
