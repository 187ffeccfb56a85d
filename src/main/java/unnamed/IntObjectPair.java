/*
 * Immutable pairing of an int index with an arbitrary value.
 */
package unnamed;

public final class IntObjectPair {
    public final Object value;
    public final int index;

    public IntObjectPair(int index, Object value) {
        this.value = value;
        this.index = index;
    }
}
