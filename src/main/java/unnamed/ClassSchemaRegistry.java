/*
 * Converter singleton whose class initializer uses PayUtils2 to register a chain of twelve
 * converter keys, numbered 1 to 12, each attached to ConverterType. convert first checks the value
 * with PayUtils2.checkValue and requires the target to be a ConversionContext.
 */
package unnamed;

public final class ClassSchemaRegistry implements Converter {
    public static final ClassSchemaRegistry INSTANCE = new ClassSchemaRegistry();

    static {
        // All twelve locals hold the same class object, ConverterType.class.
        Class<ConverterType> type1 = ConverterType.class;
        Class<ConverterType> type2 = ConverterType.class;
        Class<ConverterType> type3 = ConverterType.class;
        Class<ConverterType> type4 = ConverterType.class;
        Class<ConverterType> type5 = ConverterType.class;
        Class<ConverterType> type6 = ConverterType.class;
        Class<ConverterType> type7 = ConverterType.class;
        Class<ConverterType> type8 = ConverterType.class;
        Class<ConverterType> type9 = ConverterType.class;
        Class<ConverterType> type10 = ConverterType.class;
        Class<ConverterType> type11 = ConverterType.class;
        Class<ConverterType> type12 = ConverterType.class;
        ConverterDefault kind = ConverterDefault.DEFAULT;
        // Read this from the inside out. The innermost call attaches type1 to new ConverterKey(1,
        // kind). Each nextKey(previous, n, kind) then extends the chain with key n, and the attach
        // around it pairs that key with type n. So type12 meets key 12 in the outermost attach,
        // and register receives the finished chain.
        PayUtils2.register(PayUtils2.attach(type12,
                PayUtils2.nextKey(PayUtils2.attach(type11,
                PayUtils2.nextKey(PayUtils2.attach(type10,
                PayUtils2.nextKey(PayUtils2.attach(type9,
                PayUtils2.nextKey(PayUtils2.attach(type8,
                PayUtils2.nextKey(PayUtils2.attach(type7,
                PayUtils2.nextKey(PayUtils2.attach(type6,
                PayUtils2.nextKey(PayUtils2.attach(type5,
                PayUtils2.nextKey(PayUtils2.attach(type4, PayUtils2.nextKey(PayUtils2.attach(type3, PayUtils2.nextKey(PayUtils2.attach(type2, PayUtils2.nextKey(PayUtils2.attach(type1, new ConverterKey(1, kind)), 2, kind)), 3, kind)), 4, kind)),
                5, kind)), 6, kind)), 7, kind)), 8, kind)), 9, kind)), 10, kind)), 11, kind)), 12, kind)));
    }

    @Override
    public final void convert(Object value, Object target) {
        PayUtils2.checkValue(value);
        ConversionContext context = (ConversionContext) target;
        throw null;
    }
}
