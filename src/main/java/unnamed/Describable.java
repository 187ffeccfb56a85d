/*
 * Single-method interface that returns a text description.
 */
package unnamed;

public interface Describable {
    String describe();
}
