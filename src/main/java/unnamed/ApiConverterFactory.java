/*
 * Supplies request and response converters chosen by the kind field: kind 0 handles raw body
 * types, and every other kind handles Optional responses by delegating to the converter for the
 * wrapped type. A null result means this factory declines the type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class ApiConverterFactory extends ConverterFactory {
    public final int kind;

    public ApiConverterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Transformer2 a(Type type) {
        // Only kind 0 converts requests, and only when the raw type is RequestBody or a subtype of
        // it.
        switch (this.kind) {
            case 0:
                if (!RequestBody.class.isAssignableFrom(RetrofitTypes.getRawType(type))) {
                    return null;
                }
                return ClawPptHelper.requestBodyConverter;
            default:
                return null;
        }
    }

    @Override
    public final Transformer2 b(Type type, Annotation[] annotationArr, ApiRetrofitHolder apiRetrofitHolder) {
        switch (this.kind) {
            case 0:
                // ResponseBody gets the streaming converter when the Streaming annotation is
                // present and the buffering one otherwise; Void and types passing isSharedType get
                // their own converters.
                return type == ResponseBody.class ? RetrofitTypes.hasAnnotation(annotationArr, Streaming.class) ? StreamingResponseBodyConverter.instance : BufferingResponseBodyConverter.instance : type == Void.class ? VoidResponseConverter.instance : RetrofitTypes.isSharedType(type) ? SharedCallbacks.responseBodyCloser : null;
            default:
                if (RetrofitTypes.getRawType(type) != Optional.class) {
                    return null;
                }
                // A raw Optional with no type argument fails the ParameterizedType cast with
                // ClassCastException.
                return new OptionalConverter(23, apiRetrofitHolder.findConverter(RetrofitTypes.getParameterUpperBound(0, (ParameterizedType) type), annotationArr));
        }
    }
}
