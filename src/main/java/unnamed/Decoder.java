/*
 * Interface for reading a serialized value one primitive at a time, with nested structures opened
 * through beginStructure and inline values read through a sub-decoder.
 */
package unnamed;

public interface Decoder {
    CompositeDecoder beginStructure(SerialDescriptor descriptor);
    boolean decodeBoolean();
    byte decodeByte();
    char decodeChar();
    double decodeDouble();
    int decodeEnum(SerialDescriptor enumDescriptor);
    float decodeFloat();
    Decoder decodeInline(SerialDescriptor descriptor);
    int decodeInt();
    long decodeLong();
    /**
     * Reports whether a nullable value is present before either decodeNull or the value itself is
     * read.
     */
    boolean decodeNotNullMark();
    Void decodeNull();
    Object decodeSerializableValue(DeserializationStrategy deserializer);
    short decodeShort();
    String decodeString();
}
