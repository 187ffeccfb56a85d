package com.solrodor.kmzs.bean;

import unnamed.lx0;

/**
 * Both flags start false.
 */
public class PkgConfigExternalInfo {
    @lx0("pay_web_dialog_show")
    public boolean payWebDialogShow = false;
    @lx0("me_refu_show")
    public boolean meRefuShow = false;
}
