/*
 * Converter kept as one shared instance. Its static block also uses PayUtils2 helpers to build a
 * nested map keyed by ConverterType.class with ConverterDefault.DEFAULT entries.
 */
package unnamed;

public final class RecordEncoderStub implements Converter {

  public static final RecordEncoderStub INSTANCE;

  static {
    RecordEncoderStub obj = new RecordEncoderStub();
    INSTANCE = obj;
    Class<ConverterType> cls = ConverterType.class;
    Class<ConverterType> cls2 = ConverterType.class;
    ConverterDefault encoding = ConverterDefault.DEFAULT;
    // The map goes to copyUnmodifiedDiscard, and the result is not stored.
    PayUtils2.copyUnmodifiedDiscard(
        PayUtils2.singletonMap(
            cls2,
            PayUtils2.appendEntry(
                PayUtils2.singletonMap(cls, new RecordObfuscationHelper(1, encoding)),
                2,
                encoding)));
  }

  @Override
  public final void encode(Object obj, Object obj2) {
    PayUtils2.castNullAny(obj);
    ConversionContext conversionContext = (ConversionContext) obj2;
    throw null;
  }
}
