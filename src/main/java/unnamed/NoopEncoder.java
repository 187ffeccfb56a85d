/*
 * A Converter with one shared INSTANCE. Its class initializer builds a chain of ProtoField
 * annotations numbered 1, 2 and 3, all with the default integer encoding.
 */
package unnamed;

public final class NoopEncoder implements Converter {
    public static final NoopEncoder INSTANCE = new NoopEncoder();

    static {
        Class<ProtoField> fieldType = ProtoField.class;
        Class<ProtoField> fieldType2 = ProtoField.class;
        Class<ProtoField> fieldType3 = ProtoField.class;
        IntEncodingMode encoding = IntEncodingMode.DEFAULT;
        EncoderSupport.build(EncoderSupport.annotate(fieldType3, EncoderSupport.nextProperty(EncoderSupport.annotate(fieldType2, EncoderSupport.nextProperty(EncoderSupport.annotate(fieldType, new ProtoFieldImpl(1, encoding)), 2, encoding)), 3, encoding)));
    }

    @Override
    public void write(Object value, Object obj) {
        // The value goes through EncoderSupport.checkValue before the context is touched.
        EncoderSupport.checkValue(value);
        ConversionContext conversionContext = (ConversionContext) obj;
        throw null;
    }
}
