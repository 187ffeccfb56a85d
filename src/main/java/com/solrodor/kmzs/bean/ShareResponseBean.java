/*
 * Holds a share link and its expiry. They start as "" and 0L.
 */
package com.solrodor.kmzs.bean;

public class ShareResponseBean {
    public Long expireTime = 0L;
    public String shareUrl = "";
}
