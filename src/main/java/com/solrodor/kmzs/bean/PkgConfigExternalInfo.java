package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Both flags start false.
 */
public class PkgConfigExternalInfo {
    @SerializedName("pay_web_dialog_show")
    public boolean payWebDialogShow = false;
    @SerializedName("me_refu_show")
    public boolean meRefuShow = false;
}
