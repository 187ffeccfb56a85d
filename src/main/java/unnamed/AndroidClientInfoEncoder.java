/*
 * Writes an AndroidClientInfo event into a ConversionContext as two named fields. The shared
 * INSTANCE and both field descriptors are static, so the encoder keeps no state between calls.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder implements Converter {
    public static final AndroidClientInfoEncoder INSTANCE = new AndroidClientInfoEncoder();
    public static final FieldDescriptor androidClientInfoDescriptor = FieldDescriptor.of("androidClientInfo");
    public static final FieldDescriptor clientTypeDescriptor = FieldDescriptor.of("clientType");

    @Override
    public void write(Object obj, Object obj2) throws IOException {
        ClientEvent clientEvent = (ClientEvent) obj;
        ConversionContext conversionContext = (ConversionContext) obj2;
        // The event must be an AndroidClientInfo; any other ClientEvent fails this cast with
        // ClassCastException.
        AndroidClientInfo androidClientInfo = (AndroidClientInfo) clientEvent;
        // The context receives clientType first and androidClientInfo second.
        conversionContext.add(clientTypeDescriptor, androidClientInfo.clientType);
        conversionContext.add(androidClientInfoDescriptor, androidClientInfo.androidClientInfo);
    }
}
