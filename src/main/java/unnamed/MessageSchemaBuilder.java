/*
 * Provides one shared Converter instance. Loading the class also assembles a chain of five field
 * descriptors through PayUtils2. encode passes value to PayUtils2.castNullAny and casts output to
 * ConversionContext, so any other output type throws ClassCastException.
 */
package unnamed;

public final class MessageSchemaBuilder implements Converter {

    public static final MessageSchemaBuilder INSTANCE;

    @Override
    public void encode(Object value, Object output) {

        PayUtils2.castNullAny(value);

        ConversionContext context = (ConversionContext) output;

        throw null;
    }

    static {

        // Created once, when the class is first initialized.
        INSTANCE = new MessageSchemaBuilder();

        // This single encoding is used for every field. The call chain below reads from the inside
        // out: it starts at ProtoFieldImpl(1, encoding) and wraps each result with annotate and
        // nextTag for tags 2 to 5 before buildDescriptor.
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;

        // Field tags 1 to 5, each with the default integer encoding; the result is not kept.
        PayUtils2.buildDescriptor(
                PayUtils2.annotate(ProtoField.class,
                        PayUtils2.nextTag(
                                PayUtils2.annotate(ProtoField.class,
                                        PayUtils2.nextTag(
                                                PayUtils2.annotate(ProtoField.class,
                                                        PayUtils2.nextTag(
                                                                PayUtils2.annotate(ProtoField.class,
                                                                        PayUtils2.nextTag(
                                                                                PayUtils2.annotate(ProtoField.class, new ProtoFieldImpl(1, encoding)),
                                                                                2, encoding)),
                                                                3, encoding)),
                                                4, encoding)),
                                5, encoding)));
    }
}
