/*
 * The static initializer builds a five-level key chain and hands it to
 * PayUtils2.copyUnmodifiedDiscard, discarding the result. It starts from ConverterKey(1, DEFAULT)
 * and nests a bindKey and a chainKey call per level up to tag 5. INSTANCE is the only instance the
 * class creates.
 */
package unnamed;

public final class Chain5Registry implements Converter {

    public static final Chain5Registry INSTANCE = new Chain5Registry();

    static {
        Class<ConverterType> type1 = ConverterType.class;
        Class<ConverterType> type2 = ConverterType.class;
        Class<ConverterType> type3 = ConverterType.class;
        Class<ConverterType> type4 = ConverterType.class;
        Class<ConverterType> type5 = ConverterType.class;
        // Every level receives this same default, so the five levels differ only by tag.
        ConverterDefault converterDefault = ConverterDefault.DEFAULT;
        // Each level binds the annotation type to the next tag, from 1 up to 5.
        PayUtils2.copyUnmodifiedDiscard(PayUtils2.bindKey(type5,
                PayUtils2.chainKey(PayUtils2.bindKey(type4, PayUtils2.chainKey(PayUtils2.bindKey(type3, PayUtils2.chainKey(PayUtils2.bindKey(type2, PayUtils2.chainKey(PayUtils2.bindKey(type1, new ConverterKey(1, converterDefault)), 2, converterDefault)), 3, converterDefault)), 4, converterDefault)),
                5, converterDefault)));
    }

    @Override
    public final void convert(Object obj, Object obj2) {
        PayUtils2.castNullAny(obj);
        ConversionContext conversionContext = (ConversionContext) obj2;
        throw null;
    }
}
