package com.solrodor.kmzs.bean;

import unnamed.FieldKey;

/**
 * 商品链接信息提取请求。
 */
public class CarryVideoLinkParseRequest {
    @FieldKey("url")
    public String url;

    /**
     * Stores the URL as given, without trimming or validation.
     */
    public CarryVideoLinkParseRequest(String url) {
        this.url = url;
    }
}
