package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

/**
 * All flags start false.
 */
public class PkgConfigExternalInfo {
    @SerializedName("pay_web_dialog_show")
    public boolean payWebDialogShow = false;
    @SerializedName("me_refu_show")
    public boolean meRefuShow = false;
    /** Whether the new-user reward is offered through the welfare popup instead of granted at once. */
    @SerializedName("open_welfare")
    public boolean openWelfare = false;
}
