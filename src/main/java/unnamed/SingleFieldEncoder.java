/*
 * Converter singleton whose static block uses PayUtils2 to build a descriptor on ConverterType
 * from a single ConverterKey with id 1 and the default encoding.
 */
package unnamed;

public final class SingleFieldEncoder implements Converter {
   public static final SingleFieldEncoder INSTANCE = new SingleFieldEncoder();

   static {
      Class<ConverterType> type = ConverterType.class;
      ConverterDefault encoding = ConverterDefault.DEFAULT;
      PayUtils2.build(PayUtils2.annotate(type, new ConverterKey(1, encoding)));
   }

   @Override
   public final void write(Object value, Object context) {
      PayUtils2.check(value);
      ConversionContext conversionContext = (ConversionContext)context;
      throw null;
   }
}
