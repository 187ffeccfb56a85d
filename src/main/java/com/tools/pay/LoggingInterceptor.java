/*
 * OkHttp interceptor that forwards the request first, then logs its method, URL, round-trip time,
 * request body and response body in one Logger.d message. Reading the response body consumes it,
 * so the body is rebuilt from the read string before the response is returned.
 */
package com.tools.pay;

import android.text.TextUtils;

import com.tools.pay.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public final class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);
        final StringBuilder sb = new StringBuilder();
        sb.append("=====>\n");
        sb.append(request.method()).append(" ").append(request.url());
        // Milliseconds between sending the request and receiving the response, as recorded by
        // OkHttp on the response.
        sb.append(" (cost ").append((response.receivedResponseAtMillis() - response.sentRequestAtMillis())).append(")\n");
        final RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                final Buffer buffer = new Buffer();
                final MediaType contentType = requestBody.contentType();
                // The body is written into an in-memory buffer and decoded as UTF-8 for the log; a
                // body that writes nothing is left out of the log.
                requestBody.writeTo(buffer);
                final String requestBodyString = buffer.readUtf8();
                if (!TextUtils.isEmpty(requestBodyString)) {
                    sb.append("body : ").append(requestBodyString).append("\n");
                    final RequestBody newBody = RequestBody.create(contentType, requestBodyString);
                    request.newBuilder()
                            .header("Content-Length", String.valueOf(newBody.contentLength()))
                            .method(request.method(), newBody)
                            .build();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            final ResponseBody responseBody = response.body();
            if (responseBody != null) {
                final MediaType contentType = responseBody.contentType();
                // string() reads the whole body into memory and closes it, which is why a fresh
                // body with the same content type is built below.
                final String content = responseBody.string();
                sb.append("response : ").append(content).append("\n");
                Logger.d(sb.toString());
                final ResponseBody newBody = ResponseBody.create(contentType, content);
                return response.newBuilder().body(newBody).build();
            }
        } catch (IOException e) {
            // On a read failure the partial log is still written and the original response is
            // returned. When the body is null, nothing is logged at all.
            Logger.d(sb.toString());
            e.printStackTrace();
        }
        return response;
    }

}
