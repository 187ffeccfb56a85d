/*
 * Both fields are plain strings, with no parsing or validation here.
 */
package com.solrodor.kmzs.bean;

public class AppInfoBean {
    /**
     * 安装app后第一次打开的时间
     */
    public String firstOpenTime;

    /**
     * 安装app的版本
     */
    public String firstAppVersion;

}
