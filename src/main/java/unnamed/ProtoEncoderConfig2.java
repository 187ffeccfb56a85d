package unnamed;

public final class ProtoEncoderConfig2 implements Converter {

   public static final ProtoEncoderConfig2 INSTANCE = new ProtoEncoderConfig2();

    static {
        Class<ProtoTag> tagClass = ProtoTag.class;
        Class<ProtoTag> tagClass2 = ProtoTag.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        EncoderUtils.build(EncoderUtils.withProperty(tagClass2, EncoderUtils.withTag(EncoderUtils.withProperty(tagClass, new ProtoTagImpl(1, encoding)), 2, encoding)));
    }

    @Override
    public final void write(Object value, Object context) {
        // checkEncodable runs first, so any exception it throws surfaces instead of the
        // NullPointerException.
        EncoderUtils.checkEncodable(value);
        ConversionContext conversionContext = (ConversionContext) context;
        // 始终抛出 NullPointerException
        throw null;
    }
}
