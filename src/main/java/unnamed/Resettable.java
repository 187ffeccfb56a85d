/*
 * Value holder that can be reset and read back through getValue.
 */
package unnamed;

public interface Resettable {
    void reset();

    Object getValue();
}
