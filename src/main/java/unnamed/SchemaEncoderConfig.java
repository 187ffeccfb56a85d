/*
 * Singleton Converter for ProtoMessage. Its static block builds an encoder setup with field tags 1
 * to 6, each in DEFAULT mode, by nesting PayUtils2 calls around an EncoderConfig2 for tag 1.
 */
package unnamed;

/**
 * Message的编码配置
 */
public final class SchemaEncoderConfig implements Converter {
    public static final SchemaEncoderConfig a = new SchemaEncoderConfig();

    static {
        Class<ProtoMessage> c = ProtoMessage.class;
        PayUtils2.build(PayUtils2.withType(c, PayUtils2.withTag(PayUtils2.withType(c, PayUtils2.withTag(PayUtils2.withType(c,
                PayUtils2.withTag(PayUtils2.withType(c, PayUtils2.withTag(PayUtils2.withType(c, PayUtils2.withTag(PayUtils2.withType(c,
                new EncoderConfig2(1, DefaultMode.DEFAULT)), 2, DefaultMode.DEFAULT)), 3, DefaultMode.DEFAULT)),
                4, DefaultMode.DEFAULT)), 5, DefaultMode.DEFAULT)), 6, DefaultMode.DEFAULT)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // The value is checked before the context is cast.
        PayUtils2.checkValue(obj);
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
