/*
 * Starts an OkHttp request builder already set to the given URL string.
 */
package com.tools.pay;

import okhttp3.Request;

public final class RequestHelper {
    public static Request.Builder newRequestBuilder(String url) {
        return new Request.Builder().url(url);
    }
}
