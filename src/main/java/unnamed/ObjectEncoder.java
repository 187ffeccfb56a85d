/*
 * Singleton converter whose static block, run once at class load, builds an encoding descriptor
 * for ProtoMessage with two fields tagged 1 and 2 in default mode.
 */
package unnamed;

public final class ObjectEncoder implements Converter {
    public static final ObjectEncoder INSTANCE = new ObjectEncoder();

    static {
        DefaultMode defaultMode = DefaultMode.DEFAULT;
        PayUtils2.build(PayUtils2.annotate(ProtoMessage.class, PayUtils2.withTag(PayUtils2.annotate(ProtoMessage.class, new ConverterKey(1, defaultMode)), 2, defaultMode)));
    }

    @Override // unnamed.Converter
    public final void write(Object obj, Object obj2) {
        // The value is checked before the second argument is cast to a ConversionContext.
        PayUtils2.checkValue(obj);
        ConversionContext context = (ConversionContext) obj2;
        throw null;
    }
}
