/*
 * Exposes one shared Converter instance. Its static initializer also runs a PayUtils2 map-building
 * chain keyed by ConverterType.class, with ConverterKey(1, ConverterDefault.DEFAULT) and the value
 * 2.
 */
package unnamed;

public final class ConverterRegistrar implements Converter {
    /**
     * Assigned before the PayUtils2 chain runs, so the instance exists even while that chain
     * executes.
     */
    public static final ConverterRegistrar INSTANCE;

    static {
        ConverterRegistrar converterRegistrar = new ConverterRegistrar();
        INSTANCE = converterRegistrar;
        // Builds the type descriptor for ConverterType; the result is not kept
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.singletonMap(ConverterType.class, PayUtils2.createWithMap(PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, ConverterDefault.DEFAULT)), 2, ConverterDefault.DEFAULT)));
    }

    @Override // unnamed.Converter
    public final void write(Object obj, Object obj2) {
        PayUtils2.castNullAny(obj);
        ConversionContext conversionContext = (ConversionContext) obj2;
        throw null;
    }
}
