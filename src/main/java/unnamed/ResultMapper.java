/*
 * Turns a Payload into a value of type T through map.
 */
package unnamed;

public interface ResultMapper<T> {
    T map(Payload payload);
}
