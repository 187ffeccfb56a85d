/*
 * Bridges an OkHttp Callback to an ApiCallback for one request holder. A response is first parsed
 * by the holder; if parsing fails, the callback's onFailure runs instead of onResponse, so each
 * call reaches exactly one of them. Any Throwable thrown by the callback goes through
 * RetrofitTypes.throwIfFatal and is then printed. It propagates only if throwIfFatal throws.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OkHttpCallbackAdapter implements Callback {
    public final ApiCallback callback;
    public final HttpRequestHolder request;

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        try {
            this.callback.onFailure(this.request, e);
        } catch (Throwable t) {
            RetrofitTypes.throwIfFatal(t);
            t.printStackTrace();
        }
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        HttpRequestHolder httpRequestHolder = this.request;
        ApiCallback apiCallback = this.callback;
        UploadResponse parsed;
        try {
            parsed = httpRequestHolder.parseResponse(response);
        } catch (Throwable parseError) {
            RetrofitTypes.throwIfFatal(parseError);
            try {
                apiCallback.onFailure(httpRequestHolder, parseError);
            } catch (Throwable callbackError) {
                RetrofitTypes.throwIfFatal(callbackError);
                callbackError.printStackTrace();
            }
            // Returning here keeps a failed parse from also reaching onResponse.
            return;
        }
        try {
            apiCallback.onResponse(httpRequestHolder, parsed);
        } catch (Throwable callbackError) {
            RetrofitTypes.throwIfFatal(callbackError);
            callbackError.printStackTrace();
        }
    }

    public OkHttpCallbackAdapter(HttpRequestHolder httpRequestHolder, ApiCallback apiCallback) {
        this.request = httpRequestHolder;
        this.callback = apiCallback;
    }
}
