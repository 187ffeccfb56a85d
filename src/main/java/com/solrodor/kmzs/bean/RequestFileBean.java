/*
 * Names a file and its URL, both starting as empty strings. toString hands the URL and closing
 * text to StringUtils.appendAndClose.
 */
package com.solrodor.kmzs.bean;

import unnamed.StringUtils;

public class RequestFileBean {
    public String name = "";
    public String url = "";

    @Override
    public String toString() {
        return StringUtils.appendAndClose(new StringBuilder("RequestFileBean{name='").append(name).append("', url='"),
                url, "'}");
    }
}
