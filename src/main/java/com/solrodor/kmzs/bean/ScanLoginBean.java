package com.solrodor.kmzs.bean;

import unnamed.lx0;

public class ScanLoginBean {
    @lx0("device")
    public String device;
    /**
     * expireAt and loginTime default to 0 when unset; all strings stay null.
     */
    @lx0("expireAt")
    public long expireAt;
    @lx0("loginTime")
    public long loginTime;
    @lx0("status")
    public String status;
    @lx0("ticket")
    public String ticket;
    @lx0("webHint")
    public String webHint;
    @lx0("webOs")
    public String webOs;
}
