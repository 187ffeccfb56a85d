/*
 * Turns one method argument into the request body. apply converts the value with the supplied
 * transformer and stores the resulting RequestBody on the builder, replacing any body already
 * there.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.RequestBody;

public final class BodyParameterHandler extends ResponseResult2 {
    public final Method method;
    public final int parameterIndex;
    public final Transformer2 converter;

    public BodyParameterHandler(Method method, int parameterIndex, Transformer2 converter) {
        this.method = method;
        this.parameterIndex = parameterIndex;
        this.converter = converter;
    }

    @Override // unnamed.ResponseResult2
    public final void apply(RequestBuilder builder, Object obj) {
        int parameterIndex = this.parameterIndex;
        Method method = this.method;
        // A null argument is rejected before conversion, with an error naming the method and
        // parameter index.
        if (obj == null) {
            throw RetrofitTypes.parameterError(method, parameterIndex, "Body parameter value must not be null.");
        }
        try {
            // The transformer's result is cast to RequestBody. An IOException during conversion is
            // rethrown as a parameter error that keeps the cause.
            RequestBody body = (RequestBody) this.converter.transform(obj);
            builder.body = body;
        } catch (IOException e) {
            throw RetrofitTypes.parameterError(method, e, parameterIndex, "Unable to convert " + obj + " to RequestBody");
        }
    }
}
