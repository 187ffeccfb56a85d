/*
 * Stateless shared converter that writes a log request's event list into a conversion context
 * under the logRequest field.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class LogRequestEncoder implements Converter {

    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldDescriptor logRequestKey = FieldDescriptor.of("logRequest");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LogRequest logRequest = (LogRequest) obj;
        ConversionContext conversionContext = (ConversionContext) obj2;
        // Any LogRequest that is not a LogRequestBody fails here with ClassCastException.
        LogRequestBody logRequestBody = (LogRequestBody) logRequest;
        List list = logRequestBody.logEvents;
        conversionContext.add(logRequestKey, list);
    }
}
