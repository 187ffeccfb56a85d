package unnamed;

/**
 * Singleton Converter, shared through INSTANCE.
 */
public final class NullEncoder implements Converter {
    public static final NullEncoder INSTANCE = new NullEncoder();

    static {
        Class<ProtoField> annotationType = ProtoField.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        PayUtils2.readOnlyCopy(PayUtils2.mapOf(annotationType, new ProtoFieldImpl(1, encoding)));
    }

    @Override
    public final void encode(Object instance, Object encoderContext) {
        // encode never completes normally, because throw null always raises NullPointerException.
        PayUtils2.castNullAny(instance);
        ConversionContext context = (ConversionContext) encoderContext;
        throw null;
    }
}
