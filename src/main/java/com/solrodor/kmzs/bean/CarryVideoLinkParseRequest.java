/*
 * A request body whose only JSON key, url, is set through the constructor.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品链接信息提取请求。
 */
public class CarryVideoLinkParseRequest {
    @SerializedName("url")
    public String url;

    public CarryVideoLinkParseRequest(String url) {
        this.url = url;
    }
}
