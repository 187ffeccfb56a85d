/*
 * Converter singleton whose class setup builds nested descriptor maps for ProtoMessage, all using
 * the default mode.
 */
package unnamed;

public final class MessageSchemaHolder implements Converter {

    public static final MessageSchemaHolder INSTANCE = new MessageSchemaHolder();

    // Builds the field descriptors for tags 1 to 5; the result is not kept.
    static {
        DefaultMode defaultMode = DefaultMode.DEFAULT;
        // Each level wraps the previous map with the next tag number, so tag 1 is innermost and
        // tag 5 outermost.
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(ProtoMessage.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ProtoMessage.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ProtoMessage.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ProtoMessage.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ProtoMessage.class, new EncoderConfig2(1, defaultMode)), 2, defaultMode)), 3, defaultMode)), 4, defaultMode)), 5, defaultMode)));
    }

    @Override
    public final void convert(Object obj, Object context) {
        PayUtils2.castNullAny(obj);
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
