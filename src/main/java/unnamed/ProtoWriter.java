/*
 * Serializes objects to a byte stream in protocol buffer wire format. Each value starts with a key
 * varint: the field number shifted left by three, ORed with a wire type. The payload follows the
 * key. encodeValue chooses a path by runtime type: built-in kinds are written directly, registered
 * object encoders produce nested length-delimited messages through encodeNested, and registered
 * value writers get the shared ValueEncoderContext. Anything else goes to the fallback encoder.
 * Field numbers come from the ConverterType entry in each FieldDescriptor's properties.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtoWriter implements ConversionContext {
    /**
     * Used for any object whose class has no registered encoder and is neither Countable nor an
     * Enum.
     */
    public final Converter fallbackEncoder;
    public final Map objectEncoders;
    /**
     * Not final because encodeNested swaps in a counting stream for its measuring pass and then
     * restores the original.
     */
    public OutputStream output;
    /**
     * One context is reused for every value-writer call, so its nested, descriptor and skipDefault
     * fields are overwritten before each use.
     */
    public final ValueEncoderContext valueEncoder = new ValueEncoderContext(this);
    public final Map valueEncoders;
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final ProtoDefaults DEFAULT_CONTEXT;

    static {
        ConverterDefault converterDefault = ConverterDefault.DEFAULT;
        // The descriptors named key and value, configured with 1 and 2 and the default encoding,
        // describe the two halves of each map entry.
        ConverterTypeImpl keyConfig = new ConverterTypeImpl(1, converterDefault);
        HashMap keyProperties = new HashMap();
        keyProperties.put(ConverterType.class, keyConfig);
        KEY_DESCRIPTOR = new FieldDescriptor("key", MapUtils.unmodifiableCopy(keyProperties));
        ConverterTypeImpl valueConfig = new ConverterTypeImpl(2, converterDefault);
        HashMap valueProperties = new HashMap();
        valueProperties.put(ConverterType.class, valueConfig);
        VALUE_DESCRIPTOR = new FieldDescriptor("value", MapUtils.unmodifiableCopy(valueProperties));
        DEFAULT_CONTEXT = ProtoDefaults.INSTANCE;
    }

    public ProtoWriter(ByteArrayOutputStream byteArrayOutputStream, Map map, Map map2, Converter converter) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = converter;
    }

    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        // Throws EncodingException when the descriptor has no ConverterType, so every field that
        // is written must be configured. For example, tag 3 with wire type 2 gives the key (3 <<
        // 3) | 2 = 26.
        ConverterType converterType = (ConverterType) fieldDescriptor.properties.get(ConverterType.class);
        if (converterType != null) {
            return ((ConverterTypeImpl) converterType).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    @Override // unnamed.ConversionContext
    public final ConversionContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Public adds pass skipDefault as true, so null, empty and zero values produce no bytes.
        encodeValue(fieldDescriptor, obj, true);
        return this;
    }

    public final void encodeValue(FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        if (obj == null) {
            return;
        }
        // The type tests run in order. Double and Float are caught before the general Number test,
        // so they get fixed-width encoding rather than a varint of their truncated long value.
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (z && charSequence.length() == 0) {
                return;
            }
            // Strings use wire type 2: the key, then the UTF-8 byte count, then the bytes. "hé"
            // takes 3 bytes, so its length varint is 3.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return;
        }
        if (obj instanceof Collection) {
            for (Object obj2 : (Collection) obj) {
                // Elements are written with skipDefault false, each under the same field number,
                // so zero or empty elements of a repeated field are kept.
                encodeValue(fieldDescriptor, obj2, false);
            }
            return;
        }
        if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                // Each entry becomes its own nested message through DEFAULT_CONTEXT, so the map's
                // field number is repeated once per entry.
                encodeNested(DEFAULT_CONTEXT, fieldDescriptor, entry, false);
            }
            return;
        }
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (z && doubleValue == 0.0d) {
                return;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
            // Wire type 1 carries the eight little-endian bytes of the IEEE double.
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            return;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (z && floatValue == 0.0f) {
                return;
            }
            // Wire type 5 carries the four little-endian bytes of the float.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            return;
        }
        if (obj instanceof Number) {
            // Any other Number is converted with longValue before encoding.
            encodeLong(fieldDescriptor, ((Number) obj).longValue(), z);
            return;
        }
        if (obj instanceof Boolean) {
            // true becomes 1 and false becomes 0, so false is skipped when defaults are skipped.
            encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, z);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (z && bArr.length == 0) {
                return;
            }
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(bArr.length);
            this.output.write(bArr);
            return;
        }
        // Both lookups use the exact runtime class, so a subclass of a registered type does not
        // match and falls through.
        Converter converter = (Converter) this.objectEncoders.get(obj.getClass());
        if (converter != null) {
            encodeNested(converter, fieldDescriptor, obj, z);
            return;
        }
        TypedWriter typedWriter = (TypedWriter) this.valueEncoders.get(obj.getClass());
        if (typedWriter != null) {
            ValueEncoderContext valueEncoderContext = this.valueEncoder;
            valueEncoderContext.nested = false;
            valueEncoderContext.descriptor = fieldDescriptor;
            valueEncoderContext.skipDefault = z;
            typedWriter.write(obj, valueEncoderContext);
            return;
        }
        // Countable counts and enum ordinals are always written with skipDefault true. A count of
        // 0, or the first enum constant, is therefore omitted even inside a collection.
        if (obj instanceof Countable) {
            encodeInt(fieldDescriptor, ((Countable) obj).count(), true);
        } else if (obj instanceof Enum) {
            encodeInt(fieldDescriptor, ((Enum) obj).ordinal(), true);
        } else {
            encodeNested(this.fallbackEncoder, fieldDescriptor, obj, z);
        }
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        if (z && i == 0) {
            return;
        }
        ConverterType converterType = (ConverterType) fieldDescriptor.properties.get(ConverterType.class);
        if (converterType == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ConverterTypeImpl config = (ConverterTypeImpl) converterType;
        // The ordinal of the encoding enum selects the form: 0 is a plain varint, 1 a zigzag
        // varint and 2 a fixed 32-bit value. Any other ordinal writes nothing.
        int ordinal = config.encoding.ordinal();
        int tag = config.tag;
        if (ordinal == 0) {
            writeVarint32(tag << 3);
            writeVarint32(i);
        } else if (ordinal == 1) {
            // zigzag encoding
            writeVarint32(tag << 3);
            // Zigzag maps small magnitudes to small numbers: 0 becomes 0, -1 becomes (-2) ^ (-1) =
            // 1, 1 becomes 2 and -2 becomes 3.
            writeVarint32((i + i) ^ (i >> 31));
        } else if (ordinal == 2) {
            writeVarint32((tag << 3) | 5);
            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
        }
    }

    @Override // unnamed.ConversionContext
    public final ConversionContext addLong(FieldDescriptor fieldDescriptor, long j) throws IOException {
        encodeLong(fieldDescriptor, j, true);
        return this;
    }

    public final void encodeLong(FieldDescriptor fieldDescriptor, long j, boolean z) throws IOException {
        if (z && j == 0) {
            return;
        }
        ConverterType converterType = (ConverterType) fieldDescriptor.properties.get(ConverterType.class);
        if (converterType == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ConverterTypeImpl config = (ConverterTypeImpl) converterType;
        int ordinal = config.encoding.ordinal();
        int tag = config.tag;
        if (ordinal == 0) {
            writeVarint32(tag << 3);
            writeVarint64(j);
        } else if (ordinal == 1) {
            // zigzag encoding
            writeVarint32(tag << 3);
            // The same zigzag mapping for 64 bits: j >> 63 is all ones for negative values, so -1
            // becomes 1 and 2 becomes 4.
            writeVarint64((j >> 63) ^ (j + j));
        } else if (ordinal == 2) {
            writeVarint32((tag << 3) | 1);
            // The fixed 64-bit form uses wire type 1 and eight little-endian bytes.
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(j).array());
        }
    }

    /**
     * The converter runs twice: first against a LengthCountingStream to learn the byte length,
     * then against the real stream after the key and length prefix. It must write the same bytes
     * both times, because nothing from the first pass is kept.
     */
    public final void encodeNested(Converter converter, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        // First pass only measures the encoded length.
        LengthCountingStream lengthCountingStream = new LengthCountingStream();
        lengthCountingStream.count = 0L;
        long j;
        try {
            OutputStream outputStream = this.output;
            this.output = lengthCountingStream;
            try {
                converter.write(obj, this);
            } finally {
                // Restoring the stream in finally keeps later writes going to the real stream even
                // when the measuring pass throws.
                this.output = outputStream;
            }
            j = lengthCountingStream.count;
        } catch (Throwable th) {
            // On failure the counting stream is still closed. If closing also fails, that error is
            // attached to the original as suppressed through reflection, and the original is
            // rethrown.
            try {
                lengthCountingStream.close();
            } catch (Throwable th2) {
                try {
                    Object[] objArr = {th2};
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, objArr);
                } catch (Exception e) {
                    // suppression is best-effort
                }
            }
            throw th;
        }
        lengthCountingStream.close();
        // A nested message measured at zero bytes is omitted when defaults are skipped. With
        // skipDefault false, it is written as the key plus a length of 0.
        if (z && j == 0) {
            return;
        }
        writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
        // The length is written as a 64-bit varint because the counter is a long.
        writeVarint64(j);
        converter.write(obj, this);
    }

    /**
     * Emits seven bits per byte, lowest group first, with the high bit set on every byte except
     * the last. For example, 300 becomes 0xAC then 0x02. The unsigned shift lets the loop end for
     * negative values too.
     */
    public final void writeVarint32(int i) throws IOException {
        while ((i & (-128)) != 0) {
            this.output.write((i & 127) | 128);
            i >>>= 7;
        }
        this.output.write(i & 127);
    }

    public final void writeVarint64(long j) throws IOException {
        while (true) {
            // Uses the same scheme for longs. A negative value needs ten bytes because its top bit
            // is set.
            long j2 = j & (-128);
            if (j2 != 0) {
                this.output.write((((int) j) & 127) | 128);
                j >>>= 7;
            } else {
                this.output.write(((int) j) & 127);
                return;
            }
        }
    }
}
