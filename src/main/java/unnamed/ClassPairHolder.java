/*
 * Bundles a key class, a value class and the Codec used with them into one immutable record.
 */
package unnamed;

public final class ClassPairHolder {
    public final Class keyType;
    public final Class valueType;
    public final Codec codec;

    public ClassPairHolder(Class keyType, Class valueType, Codec codec) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.codec = codec;
    }
}
