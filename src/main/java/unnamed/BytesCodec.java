/*
 * Contract for turning a byte array into an object, with getType reporting the class it produces.
 */
package unnamed;

public interface BytesCodec {
    Object decode(byte[] bArr);

    Class getType();
}
