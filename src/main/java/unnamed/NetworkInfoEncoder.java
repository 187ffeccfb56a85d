/*
 * Singleton converter that writes a network connection info as two named fields, networkType
 * followed by mobileSubtype.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements Converter {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE_KEY = FieldDescriptor.of("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE_KEY = FieldDescriptor.of("mobileSubtype");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) obj;
        ConversionContext conversionContext = (ConversionContext) obj2;
        // The value must be a NetworkConnectionInfoImpl because its fields are read directly;
        // another implementation fails with a ClassCastException.
        NetworkConnectionInfoImpl info = (NetworkConnectionInfoImpl) networkConnectionInfo;
        conversionContext.add(NETWORK_TYPE_KEY, info.networkType);
        conversionContext.add(MOBILE_SUBTYPE_KEY, info.mobileSubtype);
    }
}
