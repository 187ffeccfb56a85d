/*
 * Encoder singleton whose static block builds protobuf field descriptors for tags 1, 2 and 3, each
 * with the default integer encoding.
 */
package unnamed;

public final class ProtoConfigurator implements ValueEncoder {
  public static final ProtoConfigurator INSTANCE = new ProtoConfigurator();

  static {
    // 依次描述tag为1、2、3的字段
    Class<ProtobufAnnotation> tagOneType = ProtobufAnnotation.class;
    Class<ProtobufAnnotation> tagTwoType = ProtobufAnnotation.class;
    Class<ProtobufAnnotation> tagThreeType = ProtobufAnnotation.class;
    IntEncoding encoding = IntEncoding.DEFAULT;
    // The calls nest from the inside out: the tag-1 descriptor is made first, tags 2 and 3 are
    // wrapped around it, then build runs.
    ProtoFieldHelper.build(ProtoFieldHelper.withAnnotation(tagThreeType, ProtoFieldHelper.withTag(ProtoFieldHelper.withAnnotation(tagTwoType, ProtoFieldHelper.withTag(ProtoFieldHelper.withAnnotation(tagOneType, new ProtobufImpl(1, encoding)), 2, encoding)), 3, encoding)));
  }

  @Override
  public final void encode(Object value, Object context) {
    ProtoFieldHelper.checkValue(value);
    EncoderContext encoderContext = (EncoderContext) context;
    throw null;
  }
}
