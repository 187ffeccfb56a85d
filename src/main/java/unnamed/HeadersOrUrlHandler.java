/*
 * Applies one method parameter to a request builder: kind 0 merges a Headers value into the
 * builder's headers, and any other kind sets the relative URL from the value's string form.
 */
package unnamed;

import java.lang.reflect.Method;

import okhttp3.Headers;

public final class HeadersOrUrlHandler extends ResponseResult2 {
    public final int kind;
    public final Method method;
    public final int parameterIndex;

    public HeadersOrUrlHandler(Method method, int parameterIndex, int kind) {
        this.kind = kind;
        this.method = method;
        this.parameterIndex = parameterIndex;
    }

    @Override
    public final void apply(HttpRequestBuilder requestBuilder, Object value) {
        switch (this.kind) {
            case 0:
                Headers headers = (Headers) value;
                if (headers != null) {
                    requestBuilder.headersBuilder.addAll(headers);
                    return;
                }
                // A null value is rejected with an error that names the method and parameter index
                // instead of being skipped.
                throw RetrofitTypes.parameterError(this.method, this.parameterIndex, "Headers parameter must not be null.");
            default:
                if (value != null) {
                    // Because toString is used, any non-null object, not only a String, can serve
                    // as the URL.
                    requestBuilder.relativeUrl = value.toString();
                    return;
                }
                throw RetrofitTypes.parameterError(this.method, this.parameterIndex, "@Url parameter is null.");
        }
    }
}
