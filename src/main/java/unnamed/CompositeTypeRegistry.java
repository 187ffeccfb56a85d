/*
 * A singleton Converter whose class initializer builds six levels of nested maps, each keyed by
 * ConverterType.class, and passes the outermost one to PayUtils2.copyUnmodifiedDiscard. The
 * innermost value is a ConverterKey with 1 and ConverterDefault.DEFAULT. Each enclosing level
 * passes the map from one level in to PayUtils2.createWithMap with the next count and the same
 * default, then wraps that result in a new singleton map. Traced outward, the counts run 1, 2, 3,
 * 4, 5 and 6, with 6 at the outermost createWithMap. The construction runs once, when the class is
 * first initialized.
 */
package unnamed;

/**
 * 在类初始化时构建一组嵌套的类型映射。
 */
public final class CompositeTypeRegistry implements Converter {

    /**
     * Static initializers run in source order, so INSTANCE exists before the nested-map block
     * runs. Both happen during the single class initialization.
     */
    public static final CompositeTypeRegistry INSTANCE = new CompositeTypeRegistry();

    static {
        // 构建嵌套映射，结果不保留
        PayUtils2.copyUnmodifiedDiscard(
                PayUtils2.singletonMap(
                        ConverterType.class,
                        PayUtils2.createWithMap(
                                PayUtils2.singletonMap(
                                        ConverterType.class,
                                        PayUtils2.createWithMap(
                                                PayUtils2.singletonMap(
                                                        ConverterType.class,
                                                        PayUtils2.createWithMap(
                                                                PayUtils2.singletonMap(
                                                                        ConverterType.class,
                                                                        PayUtils2.createWithMap(
                                                                                PayUtils2.singletonMap(
                                                                                        ConverterType.class,
                                                                                        PayUtils2.createWithMap(
                                                                                                PayUtils2.singletonMap(
                                                                                                        ConverterType.class,
                                                                                                        new ConverterKey(
                                                                                                                1,
                                                                                                                ConverterDefault.DEFAULT
                                                                                                        )
                                                                                                ),
                                                                                                2,
                                                                                                ConverterDefault.DEFAULT
                                                                                        )
                                                                                ),
                                                                                3,
                                                                                ConverterDefault.DEFAULT
                                                                        )
                                                                ),
                                                                4,
                                                                ConverterDefault.DEFAULT
                                                        )
                                                ),
                                                5,
                                                ConverterDefault.DEFAULT
                                        )
                                ),
                                6,
                                ConverterDefault.DEFAULT
                        )
                )
        );
    }

    @Override
    public void convert(Object result, Object ctx) {
        PayUtils2.castNullAny(result);
        // ctx must be a ConversionContext, otherwise this cast throws ClassCastException.
        ConversionContext converterContext = (ConversionContext) ctx;
        throw null;
    }
}
